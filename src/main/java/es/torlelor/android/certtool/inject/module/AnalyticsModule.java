/*
 * Dagger module that supplies analytics as a singleton: it wraps the Firebase Analytics instance
 * obtained from the application context in FnmtAnalyticsImpl, so every injection point in the
 * singleton component shares one wrapper.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.Module;
import dagger.Provides;

import es.torlelor.android.certtool.view.util.FnmtAnalytics;
import es.torlelor.android.certtool.view.util.FnmtAnalyticsImpl;

import javax.inject.Singleton;

/**
 * Analytics module
 */
@Module
public class AnalyticsModule {

    @Provides
    @Singleton
    public FnmtAnalytics providesFnmtAnalytics(final Application application) {
        return new FnmtAnalyticsImpl(FirebaseAnalytics.getInstance(application.getApplicationContext()));
    }
}
