package es.torlelor.android.certtool.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.view.util.AnimationHelper;
import es.torlelor.android.certtool.view.util.CharSequenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Clase que muestra los items de las solicitudes en forma de RecyclerView</p>
 */
@SuppressWarnings("all")
public final class RequestListAdapter extends RecyclerView.Adapter<RequestListAdapter.RequestViewHolder> {
    /**
     * Row layout inflated for every request; the holder looks its views up by id in it.
     */
    private static final int ITEM_RESOURCES = R.layout.item_request;
    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before setList is called. setList replaces this reference,
     * so passing null would make getItemCount throw.
     */
    private List<CertificateRequest> list = new ArrayList<>();
    private OnClickItem onClickItem;

    public RequestListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ITEM_RESOURCES, parent, false);
        return new RequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestViewHolder holder, int position) {
        // The listener is read at bind time. Rows bound before setOnClickItem keep the previous
        // listener until they are bound again.
        holder.bind(list, position, onClickItem);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * <p>Establece la lista 'CertificateRequest' que se va a mostrar</p>
     *
     * @param newList La nueva lista a pintar
     */
    public synchronized void setList(List<CertificateRequest> newList) {
        // Keeps the caller's list itself, not a copy. notifyDataSetChanged rebinds every row. The
        // lock covers only this setter; getItemCount and bind read the list without it.
        this.list = newList;
        notifyDataSetChanged();
    }

    /**
     * <p>Crea el listener del pulsado de un item</p>
     *
     * @param onClickItem El listener que recibe el item pulsado
     */
    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * Inner, not static, so bind can use the adapter's context for the accessibility string.
     */
    final class RequestViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView id;
        private final TextView number;
        private final TextView date;
        private final TextView surname;
        private final ImageView requestIcon;
        private final View space;

        /**
         * <p>Configura un item concreto de la lista</p>
         *
         * @param itemView La vista
         */
        RequestViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            id = itemView.findViewById(R.id.userIdValue);
            number = itemView.findViewById(R.id.requestCodeValue);
            date = itemView.findViewById(R.id.dateValue);
            surname = itemView.findViewById(R.id.surnameValue);
            requestIcon = itemView.findViewById(R.id.requestCodeIcon);
            space = itemView.findViewById(R.id.spaceView);
        }

        /**
         * <p>Vincula la información a un item concreto</p>
         *
         * @param list    La lista a pintar
         * @param pos     La posicion de la lista
         * @param onClick El listener para pulsar en un item
         */
        void bind(List<CertificateRequest> list, int pos, OnClickItem onClick) {
            CertificateRequest request = list.get(pos);
            // A null code marks a request with no number yet: pending text and warning icon. Both
            // branches set text and icon because holders are recycled between rows.
            if (request.getCode() != null) {
                number.setText(request.getCode());
                requestIcon.setImageResource(R.drawable.ic_baseline_check_24px);
            } else {
                number.setText(R.string.number_pending);
                requestIcon.setImageResource(R.drawable.ic_baseline_warning_24px);
            }
            // The spacer is hidden only under the last row. With 3 items, pos 2 gives 2 + 1 == 3,
            // so GONE; pos 0 and 1 stay VISIBLE.
            space.setVisibility(((pos + 1) == list.size()) ? View.GONE : View.VISIBLE);
            id.setText(request.getId());
            String dateText = CharSequenceHelp.formatDate(request.getDate());
            date.setText(dateText);
            // The content description wraps the same formatted date in a template, so screen
            // readers announce it with its label.
            String dateAccessibility = context.getString(R.string.list_item_date_acc, dateText);
            date.setContentDescription(dateAccessibility);
            // The listener is replaced on every bind so a recycled view sends the request it now
            // shows, not an earlier one.
            setOnclickListener(itemView, onClick, request);
            surname.setText(request.getSurname());
        }

        /**
         * Controla el evento del pulsado de un item
         *
         * @param itemView La vista
         * @param onClick  Listener de eventos
         * @param request  La request para pasarsela al listener u que la trate
         */
        private void setOnclickListener(final View itemView, final OnClickItem onClick, final CertificateRequest request) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The animation runs even when no listener is set.
                    AnimationHelper.circularReveal(itemView);
                    if (onClick != null) {
                        onClick.onClickItem(request);
                    }
                }
            });
        }
    }

    public interface OnClickItem {
        /**
         * Indica el evento pulsado
         *
         * @param request La request a la que se le ha pulsado
         */
        void onClickItem(CertificateRequest request);
    }
}
