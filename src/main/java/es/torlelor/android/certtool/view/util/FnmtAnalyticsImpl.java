/*
 * Sends exceptions and log lines to Crashlytics and events to Firebase Analytics, each only when
 * the matching settings flag is on.
 */
package es.torlelor.android.certtool.view.util;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.settings.FnmtSettings;
import es.torlelor.android.certtool.settings.FnmtSettingsImpl;

public final class FnmtAnalyticsImpl implements FnmtAnalytics {

    private final FnmtSettings settings;

    private final FirebaseAnalytics firebaseAnalytics;


    public FnmtAnalyticsImpl(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
        // The flags come from a FnmtSettingsImpl created here rather than passed in.
        settings = new FnmtSettingsImpl();
    }

    @Override
    public void logException(Throwable throwable) {
        if (settings.flagLogException()) {
            Crashlytics.logException(throwable);
        }

    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        if (settings.flagLogEvent()) {
            firebaseAnalytics.logEvent(eventName, params);
        }
    }

    @Override
    public void log(String msg) {
        // Plain log lines share the exception flag, so turning that flag off silences both.
        if (settings.flagLogException()) {
            Crashlytics.log(msg);
        }
    }

    @Override
    public void onRequestSuccessful(@NonNull CertificateRequest request) {
        Bundle params = new Bundle();
        // Goes through logEvent so the event flag still applies; the Bundle carries no parameters.
        logEvent(REQUEST_SUCCESSFUL, params);
    }
}
