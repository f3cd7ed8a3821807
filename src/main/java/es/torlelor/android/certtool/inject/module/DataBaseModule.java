/*
 * Dagger module for persistence. It opens AppDatabase through AppDatabase.getInstance with the
 * Application, then derives CertificateRequestDao from that database. Both are singletons, so the
 * DAO binding depends on, and is taken from, the single database binding.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import es.torlelor.android.certtool.data.AppDatabase;
import es.torlelor.android.certtool.data.CertificateRequestDao;

import javax.inject.Singleton;

/**
 * Module to inject dependencies of database
 */
@Module
public class DataBaseModule {

    @Provides
    @Singleton
    AppDatabase providesAppDatabase(final Application application) {
        return AppDatabase.getInstance(application);
    }

    @Provides
    @Singleton
    CertificateRequestDao providesCertificateRequestDao(final AppDatabase appDatabase) {
        return appDatabase.getRequestDao();
    }


}
