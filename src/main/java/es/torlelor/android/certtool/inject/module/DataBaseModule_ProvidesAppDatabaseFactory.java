/*
 * Dagger Factory for DataBaseModule.providesAppDatabase. get() resolves the Application from
 * applicationProvider, asks the module for the database and throws NullPointerException via
 * Preconditions.checkNotNull if none comes back. create wires the factory. The static proxy method
 * takes an Application directly. The CertificateRequestDao factory consumes this binding through
 * its own provider.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.data.AppDatabase;

import javax.inject.Provider;

public final class DataBaseModule_ProvidesAppDatabaseFactory implements Factory<AppDatabase> {
  private final DataBaseModule module;

  private final Provider<Application> applicationProvider;

  public DataBaseModule_ProvidesAppDatabaseFactory(
      DataBaseModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @SuppressWarnings("Warnings")
  @Override
  public AppDatabase get() {
    return Preconditions.checkNotNull(
        module.providesAppDatabase(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  @SuppressWarnings("Warnings")
  public static DataBaseModule_ProvidesAppDatabaseFactory create(
      DataBaseModule module, Provider<Application> applicationProvider) {
    return new DataBaseModule_ProvidesAppDatabaseFactory(module, applicationProvider);
  }

  @SuppressWarnings("Warnings")
  public static AppDatabase proxyProvidesAppDatabase(DataBaseModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.providesAppDatabase(application),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
