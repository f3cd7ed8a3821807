package es.torlelor.android.certtool.view.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import es.torlelor.android.certtool.R;

/**
 * <p>Dialogo para mostrar los terminos de uso.</p>
 */
public final class TermsUseDialog extends FnmtDialog {
    /**
     * Bundle keys for the message, the title and whether the message is HTML.
     */
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE_HTML = "html";
    private Button mPositive;
    private Button mNegative;
    private TextView mMessage;

    /**
     * Metodo factoria
     *
     * @param title   El titulo del dialogo
     * @param message El mensajes con los terminos de uso
     * @return La instancia
     */
    public static TermsUseDialog newInstance(String title, String message) {
        TermsUseDialog fragment = new TermsUseDialog();
        Bundle args = new Bundle();
        args.putCharSequence(KEY_MESSAGE, message);
        // Always true here, so the plain-text branch in onCreateView applies only to arguments
        // built some other way.
        args.putBoolean(KEY_MESSAGE_HTML, true);
        args.putCharSequence(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * El ciclo de vida de la actividad
     *
     * @param savedInstanceState El estado guardado de la actividad
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        // The style has to be set before the dialog is built, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater builder = LayoutInflater.from(getActivity());
        View view = builder.inflate(R.layout.dialog_terms_use, container);
        bind(view);
        Bundle args = getArguments();
        // Stored with putCharSequence from Strings, so getString returns them.
        String message = args.getString(KEY_MESSAGE);
        String title = args.getString(KEY_TITLE);
        boolean html = args.getBoolean(KEY_MESSAGE_HTML);
        // HTML is converted to Spanned so its tags render as formatting rather than literal text.
        mMessage.setText(html ? parseMessage(message) : message);
        getDialog().setTitle(title);
        setupButtons(mPositive, mNegative);
        return view;
    }

    private void setupButtons(final Button positive, Button negative) {
        positive.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("PMD.AvoidDuplicateLiterals")
            @Override public void onClick(View view) {
                TermsUseDialog.this.dismiss();
            }
        });
        // Only one button is shown: the positive one closes the dialog and the negative one is
        // hidden.
        negative.setVisibility(View.GONE);
    }

    /**
     * Estable el dialogo y su estilo
     *
     * @param view La vista que rellenar
     */
    private void bind(View view) {
        mPositive = view.findViewById(R.id.positiveButton);
        mNegative = view.findViewById(R.id.negativeButton);
        mMessage = view.findViewById(R.id.htmlMessage);
    }

    /**
     * Convierte el mensaje HTML que llega al dialogo
     *
     * @param message El mensaje del dialogo
     * @return El texto con formato
     */
    private Spanned parseMessage(String message) {
        return Html.fromHtml(message);
    }

    /**
     * Muestra el dialogo
     *
     * @param manager El manejador de ventanas
     * @param tag     El tag que se utilizara
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added after state is saved. Any throwable is
        // logged and the dialog is not shown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            Log.e("es.torlelor", "Error mostrando el dialogo de terminos de uso: " + e, e);
        }
    }

    /**
     * Uses the class name as tag and calls the base show, not the override above.
     */
    public void show(FragmentManager manager) {
        super.show(manager, this.getClass().getSimpleName());
    }
}
