/*
 * Dagger Factory for AppModule.providesFnmtRequestServices. get() resolves FnmtServicesImpl
 * through servicesProvider and passes it to the module, whose result must be non-null or
 * Preconditions.checkNotNull throws NullPointerException. The same FnmtServicesImpl type also
 * backs the FnmtDownloadService factory. Whether both services share one instance depends on what
 * servicesProvider returns. create wires the factory, and the static proxy calls the module with a
 * ready FnmtServicesImpl under the same null check.
 */
package es.torlelor.android.certtool.inject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.domine.datasource.FnmtRequestServices;
import es.torlelor.android.certtool.web.FnmtServicesImpl;

import javax.inject.Provider;

public final class AppModule_ProvidesFnmtRequestServicesFactory
    implements Factory<FnmtRequestServices> {
  private final AppModule module;

  private final Provider<FnmtServicesImpl> servicesProvider;

  public AppModule_ProvidesFnmtRequestServicesFactory(
      AppModule module, Provider<FnmtServicesImpl> servicesProvider) {
    this.module = module;
    this.servicesProvider = servicesProvider;
  }

  @SuppressWarnings("Warnings")
  @Override
  public FnmtRequestServices get() {
    return Preconditions.checkNotNull(
        module.providesFnmtRequestServices(servicesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  @SuppressWarnings("Warnings")
  public static AppModule_ProvidesFnmtRequestServicesFactory create(
      AppModule module, Provider<FnmtServicesImpl> servicesProvider) {
    return new AppModule_ProvidesFnmtRequestServicesFactory(module, servicesProvider);
  }

  @SuppressWarnings("Warnings")
  public static FnmtRequestServices proxyProvidesFnmtRequestServices(
      AppModule instance, FnmtServicesImpl services) {
    return Preconditions.checkNotNull(
        instance.providesFnmtRequestServices(services),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
