/*
 * Adds nothing to AlertDialog; its protected constructor limits creation to subclasses and this
 * package.
 */
package es.torlelor.android.certtool.view.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * <p>Dialogo generico de FNMT</p>
 */
public class FnmtAlertDialog extends AlertDialog {
    protected FnmtAlertDialog(Context context) {
        super(context);
    }
}
