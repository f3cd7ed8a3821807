package es.torlelor.android.certtool.view.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.data.RequestRepository;
import es.torlelor.android.certtool.domine.cipher.GeneratorDeviceKey;
import es.torlelor.android.certtool.domine.usecase.Callback;
import es.torlelor.android.certtool.domine.usecase.ReadRequestUseCase;
import es.torlelor.android.certtool.inject.FnmtApplication;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import javax.inject.Inject;

/**
 * <p>Dialogo de depuracion que muestra una solicitud guardada.</p>
 */
public final class DebugDialog extends FnmtDialog implements Callback<CertificateRequest> {
    /**
     * The bundle key holds the identifier of the request to load.
     */
    private static final String KEY_MESSAGE = "message";
    private Button mPositive;
    private Button mNegative;
    private TextView mMessage;
    @Inject CertificateRequestDao dao;
    @Inject FnmtAnalytics analytics;
    private String message;
    /**
     * JSON of the loaded request. It stays null until onSuccess runs.
     */
    private String request;

    /**
     * Metodo factoria
     *
     * @param message El identificador de la solicitud a mostrar
     * @return La instancia
     */
    public static DebugDialog newInstance(String message) {
        // The id goes in the arguments bundle so it survives recreation of the fragment.
        DebugDialog fragment = new DebugDialog();
        Bundle args = new Bundle();
        args.putCharSequence(KEY_MESSAGE, message);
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

    /**
     * Injection must come before the repository is built, because that step reads dao.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        ((FnmtApplication) getActivity().getApplication()).getAppComponent().inject(this);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_terms_use, container);
        bind(view);
        Bundle args = getArguments();
        // Stored with putCharSequence from a String, so getString returns it.
        message = args.getString(KEY_MESSAGE);
        final RequestRepository requestRepository = new RequestRepository(dao);
        // The result arrives through onSuccess or onError of this dialog.
        new ReadRequestUseCase(requestRepository).execute(message, this);
        return view;
    }

    private String toJson(CertificateRequest request) {
        Gson gson = new Gson();
        return gson.toJson(request, CertificateRequest.class);
    }

    /**
     * Pinta el dialogo y da el valor al boton y el texto
     *
     * @param positive El boton positivo
     * @param negative El boton negativo
     */
    private void setupButtons(final Button positive, final Button negative) {
        positive.setText("log request");
        negative.setText("No");
        positive.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Reads the field at click time, so it logs whatever onSuccess last stored.
                logRequest(request);
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                DebugDialog.this.dismiss();
            }
        });
    }

    /**
     * <p>Loggea el request</p>
     * @param request El request
     */
    private void logRequest(String request) {
        analytics.log("logRequest: " + request);
        analytics.logException(new Exception("logRequest: " + request));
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
        // This label is replaced in setupButtons once the request loads or fails to. Until then the
        // buttons have no listeners.
        mPositive.setText(R.string.label_send_request);
    }

    /**
     * Muestra el dialogo
     *
     * @param manager El manejador de ventanas
     * @param tag     El tag que se utilizara
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added after the activity saved its state. Any
        // throwable is logged and the dialog is simply not shown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            Log.e("es.torlelor", "Error mostrando el dialogo de depuracion: " + e, e);
        }
    }

    /**
     * Uses the class name as tag and calls the base show, not the override above.
     */
    public void show(FragmentManager manager) {
        super.show(manager, this.getClass().getSimpleName());
    }

    /**
     * The buttons get their listeners here or in onError. The title is the requested id.
     */
    @Override public void onSuccess(CertificateRequest certificate) {
        GeneratorDeviceKey generatorDeviceKey = new GeneratorDeviceKey(getContext());
        request = toJson(certificate);
        // The device id goes on the first line, followed by the request JSON.
        mMessage.setText(generatorDeviceKey.getDeviceId() + "\n" + request);
        getDialog().setTitle(message);
        setupButtons(mPositive, mNegative);
    }

    @Override
    public void onError(Throwable t) {
        mMessage.setText(t.toString());
        setupButtons(mPositive, mNegative);
    }
}
