/*
 * Dagger Factory for AppModule.providesFnmtServicesImpl, the link between analytics and the remote
 * services. get() resolves FnmtAnalytics from analyticsProvider and passes it to the module. The
 * resulting FnmtServicesImpl is what the request-services and download-service factories then
 * consume. A null result throws NullPointerException via Preconditions.checkNotNull. create wires
 * the factory, and the static proxy takes a ready FnmtAnalytics and applies the same check.
 */
package es.torlelor.android.certtool.inject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.view.util.FnmtAnalytics;
import es.torlelor.android.certtool.web.FnmtServicesImpl;

import javax.inject.Provider;

public final class AppModule_ProvidesFnmtServicesImplFactory
    implements Factory<FnmtServicesImpl> {
  private final AppModule module;

  private final Provider<FnmtAnalytics> analyticsProvider;

  public AppModule_ProvidesFnmtServicesImplFactory(
      AppModule module, Provider<FnmtAnalytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @SuppressWarnings("Warnings")
  @Override
  public FnmtServicesImpl get() {
    return Preconditions.checkNotNull(
        module.providesFnmtServicesImpl(analyticsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  @SuppressWarnings("Warnings")
  public static AppModule_ProvidesFnmtServicesImplFactory create(
      AppModule module, Provider<FnmtAnalytics> analyticsProvider) {
    return new AppModule_ProvidesFnmtServicesImplFactory(module, analyticsProvider);
  }

  @SuppressWarnings("Warnings")
  public static FnmtServicesImpl proxyProvidesFnmtServicesImpl(
      AppModule instance, FnmtAnalytics analytics) {
    return Preconditions.checkNotNull(
        instance.providesFnmtServicesImpl(analytics),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
