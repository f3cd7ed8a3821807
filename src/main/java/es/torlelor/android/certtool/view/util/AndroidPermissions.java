/*
 * Asks the user for external storage read and write permissions for an activity and reports the
 * outcome to one listener. requestExternalRWPermissions stores the listener and starts the system
 * prompt. The answer comes back through onRequestPermissionsResult, which calls onGranted only
 * when both permissions were granted. ActivityCompat reports results to the activity, so they
 * reach this object only if the activity forwards them. checkHasExternalRWPermissions checks
 * without prompting.
 */
package es.torlelor.android.certtool.view.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class AndroidPermissions implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code that comes back with the results, so the callback can ignore answers to other
     * requests.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_WRITE = 1001;
    private final Activity activity;

    /**
     * Each request replaces it, so only the most recent caller hears the result.
     */
    private OnPermissionsResult listener;

    public interface OnPermissionsResult {

        void onGranted();

        void onDeny();
    }

    public AndroidPermissions(@NonNull Activity activity) {
        this.activity = activity;
    }


    public void requestExternalRWPermissions(@NonNull OnPermissionsResult listener) {
        // Below API 23 no prompt is shown and the listener is not called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        this.listener = listener;
        final String[] sPermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, sPermission, MY_PERMISSIONS_REQUEST_READ_WRITE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_WRITE: {
                // Both entries must be granted, in the order they were requested; [GRANTED,
                // DENIED], or an empty array from a cancelled prompt, goes to onDeny.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (listener != null) {
                        listener.onGranted();
                    }
                } else {
                    if (listener != null) {
                        listener.onDeny();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public boolean checkHasExternalRWPermissions() {
        return checkIfHavePermissionReadExternal() && checkIfHavePermissionWriteExternal();
    }

    private boolean checkIfHavePermissionWriteExternal() {
        return ContextCompat
                .checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkIfHavePermissionReadExternal() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat
                .checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
