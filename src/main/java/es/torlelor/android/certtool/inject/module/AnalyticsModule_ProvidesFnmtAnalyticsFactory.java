/*
 * Dagger Factory that exposes AnalyticsModule.providesFnmtAnalytics as a Provider. get() pulls the
 * Application from applicationProvider, calls the module method and rejects a null result through
 * Preconditions.checkNotNull, which throws NullPointerException with the given message. The static
 * create wires a factory from the module and provider. The static proxy method calls the module
 * directly with an already resolved Application and applies the same null check. Each get() call
 * runs the module method again, because this factory stores no result.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import javax.inject.Provider;

public final class AnalyticsModule_ProvidesFnmtAnalyticsFactory implements Factory<FnmtAnalytics> {
  private final AnalyticsModule module;

  private final Provider<Application> applicationProvider;

  public AnalyticsModule_ProvidesFnmtAnalyticsFactory(AnalyticsModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @SuppressWarnings("Warnings")
  @Override
  public FnmtAnalytics get() {
    return Preconditions.checkNotNull(
        module.providesFnmtAnalytics(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  @SuppressWarnings("Warnings")
  public static AnalyticsModule_ProvidesFnmtAnalyticsFactory create(
      AnalyticsModule module, Provider<Application> applicationProvider) {
    return new AnalyticsModule_ProvidesFnmtAnalyticsFactory(module, applicationProvider);
  }

  @SuppressWarnings("Warnings")
  public static FnmtAnalytics proxyProvidesFnmtAnalytics(
      AnalyticsModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.providesFnmtAnalytics(application),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
