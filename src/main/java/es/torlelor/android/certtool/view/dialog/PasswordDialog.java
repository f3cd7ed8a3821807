/*
 * Asks the user to type a password twice and hands it to the hosting activity once both entries
 * match and reach the minimum length. The activity is captured as the OnPassword callback in
 * onActivityCreated, so the host must implement that interface. The Next button runs
 * processClicks, which validates through checkPasswordsOk, while Cancel only dismisses. On success
 * the dialog stays open.
 */
package es.torlelor.android.certtool.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import es.torlelor.android.certtool.R;

/**
 * <p>Clase que muestra un panel para introducir una password</p>
 */
public final class PasswordDialog extends FnmtDialog {
    /**
     * Shortest accepted length in characters: a four-character password passes and a
     * three-character one is rejected.
     */
    private static final int MINIMUM_PASSWORD = 4;
    private TextView mPassword1;
    private TextView mPassword2;
    private TextView mErrorPassword;
    /**
     * Stays null until onActivityCreated runs, and processClicks skips the callback while it is
     * null.
     */
    private OnPassword onPassword;

    /**
     * Metodo factoria
     *
     * @return La instancia
     */
    public static PasswordDialog newInstance() {
        PasswordDialog fragment = new PasswordDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        // Assumes the fragment is shown as a dialog; getDialog returns null if it is embedded as a
        // plain fragment.
        getDialog().setTitle(R.string.item_dialog_password_title);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_password_copy, container);
        mPassword1 = view.findViewById(R.id.password1);
        mPassword2 = view.findViewById(R.id.password2);
        mErrorPassword = view.findViewById(R.id.errorPassword);
        Button next = view.findViewById(R.id.passwordNext);
        Button cancel = view.findViewById(R.id.passwordCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                PasswordDialog.this.dismiss();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                processClicks();
            }
        });
        return view;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.item_dialog_password_title);
        return dialog;
    }

    /**
     * Muestra el dialogo
     *
     * @param manager El manejador de ventanas
     * @param tag     El tag que se utilizara
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // commitAllowingStateLoss lets the add go through after the host has saved its state,
            // where commit would throw, but the dialog may then be lost if the activity is
            // recreated.
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            // Failures are only logged, so callers get no signal that the dialog was not shown.
            Log.e("es.torlelor", "Error mostrando el dialogo de contrasena: " + e, e);
        }
    }

    public void show(FragmentManager manager) {
        // Calling super skips the override above, so this path uses DialogFragment's own show with
        // a plain commit and no catch, tagged with the simple class name.
        super.show(manager, this.getClass().getSimpleName());
    }

    /**
     * El ciclo de vida del dialogo
     *
     * @param savedInstanceState El estado guardado de la actividad
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The cast fails as soon as the dialog attaches to a host that does not implement
            // OnPassword, and it is rethrown as a RuntimeException.
            onPassword = (OnPassword) getActivity();
        } catch (ClassCastException e) {
            throw new RuntimeException("This Dialog only can be instanced by an activity that implement onPassword");
        }
    }

    /**
     * Procesa el pulsado del boton siguiente
     */
    private void processClicks() {
        if (checkPasswordsOk()) {
            if (onPassword != null) {
                // Passes the text of the first field, which equals the second at this point.
                onPassword.onPasswordOk(mPassword1.getText().toString());
            }
        }
    }

    /**
     * Comprueba si el password es valido
     *
     * @return Si es valida o no
     */
    private boolean checkPasswordsOk() {
        String pwd1 = mPassword1.getText().toString();
        String pwd2 = mPassword2.getText().toString();
        // Checks run in order: mismatch, then empty, then too short. For example, "abc" typed
        // twice passes the first two checks but fails length, since 3 < 4.
        if (!pwd1.equals(pwd2)) {
            mErrorPassword.setText(getString(R.string.item_dialog_password_error_password_differents));
            // Each failed check clears both fields so the user has to retype both.
            mPassword1.setText("");
            mPassword2.setText("");
        } else if (pwd1.isEmpty()) {
            mErrorPassword.setText(getString(R.string.item_dialog_password_error_password_empty));
            mPassword1.setText("");
            mPassword2.setText("");
        } else if (pwd1.length() < MINIMUM_PASSWORD) {
            mErrorPassword.setText(getString(R.string.item_dialog_password_error_password_lower));
            mPassword1.setText("");
            mPassword2.setText("");
        } else {
            // Only this branch returns true.
            return true;
        }
        return false;
    }

    public interface OnPassword {
        /**
         * Receives a password that matched its confirmation and has at least MINIMUM_PASSWORD
         * characters.
         */
        void onPasswordOk(String password);
    }
}
