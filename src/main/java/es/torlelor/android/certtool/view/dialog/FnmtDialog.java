package es.torlelor.android.certtool.view.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * <p>Dialogo generico de la aplicacion</p>
 */
@SuppressWarnings("all")
public class FnmtDialog extends DialogFragment {
}
