/*
 * Declares how the app reports exceptions, log lines and named analytics events, plus the event
 * names passed to logEvent.
 */
package es.torlelor.android.certtool.view.util;

import android.os.Bundle;

import es.torlelor.android.certtool.data.CertificateRequest;

public interface FnmtAnalytics {

    void logException(Throwable throwable);

    void logEvent(String eventName, Bundle params);

    void log(String msg);

    /**
     * Hook for reporting a finished certificate request.
     */
    void onRequestSuccessful(CertificateRequest request);

    String REQUEST_SUCCESSFUL = "request_success";
    String REQUEST_DOWNLOADED = "request_downloaded";
    String REQUEST_INSTALLED = "request_installed";

    String REQUEST_START_INSTALL = "request_start_install";

    String REQUEST_BUILD_INSTALL = "build_install";

}
