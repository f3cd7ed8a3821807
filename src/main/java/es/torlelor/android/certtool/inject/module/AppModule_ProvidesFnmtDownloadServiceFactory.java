/*
 * Dagger Factory for AppModule.providesFnmtDownloadService. On each get() it first resolves
 * FnmtServicesImpl through servicesProvider and then hands that object to the module, so the
 * download service is built on top of the services implementation. A null from the module fails
 * fast in Preconditions.checkNotNull with a NullPointerException carrying the message shown.
 * create only wires the factory. The static proxy variant skips the provider and takes an
 * FnmtServicesImpl the caller has already built, under the same null check.
 */
package es.torlelor.android.certtool.inject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.domine.datasource.FnmtDownloadService;
import es.torlelor.android.certtool.web.FnmtServicesImpl;

import javax.inject.Provider;

public final class AppModule_ProvidesFnmtDownloadServiceFactory
    implements Factory<FnmtDownloadService> {
  private final AppModule module;

  private final Provider<FnmtServicesImpl> servicesProvider;

  public AppModule_ProvidesFnmtDownloadServiceFactory(
      AppModule module, Provider<FnmtServicesImpl> servicesProvider) {
    this.module = module;
    this.servicesProvider = servicesProvider;
  }

  @SuppressWarnings("Warnings")
  @Override
  public FnmtDownloadService get() {
    return Preconditions.checkNotNull(
        module.providesFnmtDownloadService(servicesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  @SuppressWarnings("Warnings")
  public static AppModule_ProvidesFnmtDownloadServiceFactory create(
      AppModule module, Provider<FnmtServicesImpl> servicesProvider) {
    return new AppModule_ProvidesFnmtDownloadServiceFactory(module, servicesProvider);
  }

  @SuppressWarnings("Warnings")
  public static FnmtDownloadService proxyProvidesFnmtDownloadService(
      AppModule instance, FnmtServicesImpl services) {
    return Preconditions.checkNotNull(
        instance.providesFnmtDownloadService(services),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
