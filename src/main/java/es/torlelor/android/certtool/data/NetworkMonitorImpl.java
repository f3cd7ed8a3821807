package es.torlelor.android.certtool.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import es.torlelor.android.certtool.domine.util.NetworkMonitor;

/**
 * Implementa el monitor de conexi&oacute;n a internet {@link NetworkMonitor}. Es el monitor
 * de conexi&oacute;n a internet para Android.
 */
public class NetworkMonitorImpl implements NetworkMonitor {
    private final Context context;

    public NetworkMonitorImpl(Context nContext) {
        context = nContext;
    }

    @Override
    public boolean hasInternet() {
        boolean result = false;
        try {
            // A missing ConnectivityManager, no active network, or any exception gives false; true
            // needs the network to be both available and connected.
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connManager != null ? connManager.getActiveNetworkInfo() : null;
            result = activeNetwork != null && (activeNetwork.isAvailable() && activeNetwork.isConnected());
        } catch (Exception exception) {
            // sin acceso al estado de la red se considera que no hay conexion
        }

        return result;
    }
}
