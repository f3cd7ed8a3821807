/*
 * Dagger module that binds app-wide singletons. It provides the Application passed to the
 * constructor, one FnmtServicesImpl built with FnmtAnalytics, and FnmtSettingsImpl as
 * FnmtSettings. The single services object is handed out as both FnmtDownloadService and
 * FnmtRequestServices, so any state it holds is shared by both roles.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import es.torlelor.android.certtool.domine.datasource.FnmtDownloadService;
import es.torlelor.android.certtool.domine.datasource.FnmtRequestServices;
import es.torlelor.android.certtool.settings.FnmtSettings;
import es.torlelor.android.certtool.settings.FnmtSettingsImpl;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;
import es.torlelor.android.certtool.web.FnmtServicesImpl;

import javax.inject.Singleton;

/**
 * Application module: the Application itself, the authority's web services and the settings
 */
@Module
public class AppModule {

    /**
     * Set once by the constructor; the module must be built with it before the component is
     * created.
     */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application providesApplication() {
        return application;
    }

    @Provides
    @Singleton
    FnmtServicesImpl providesFnmtServicesImpl(final FnmtAnalytics analytics) {
        return new FnmtServicesImpl(analytics);
    }

    @Provides
    @Singleton
    FnmtDownloadService providesFnmtDownloadService(final FnmtServicesImpl services) {
        // Download and request services are the same FnmtServicesImpl instance.
        return services;
    }

    @Provides
    @Singleton
    FnmtRequestServices providesFnmtRequestServices(final FnmtServicesImpl services) {
        // Same instance as the download service.
        return services;
    }

    @Provides
    @Singleton
    FnmtSettings providesFnmtSettings() {
        return new FnmtSettingsImpl();
    }
}
