package es.torlelor.android.certtool.domine.util;

/**
 * Contract for asking whether an internet connection is currently available.
 */
public interface NetworkMonitor {
    /**
     * Description: Getter for internet connections.
     *
     * @return True if internet connection, false if not
     */
    boolean hasInternet();
}
