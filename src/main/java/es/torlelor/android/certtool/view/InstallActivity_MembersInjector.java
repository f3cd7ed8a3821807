/*
 * Assigns InstallActivity's two @Inject fields for Dagger. create() stores a Provider for the
 * presenter and one for analytics. injectMembers takes a value from each provider and writes it
 * into the activity's package-private fields. The static inject methods set one field on their
 * own.
 */
package es.torlelor.android.certtool.view;

import dagger.MembersInjector;

import es.torlelor.android.certtool.presentation.InstallPresenter;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import javax.inject.Provider;

public final class InstallActivity_MembersInjector implements MembersInjector<InstallActivity> {
  private final Provider<InstallPresenter> presenterProvider;

  private final Provider<FnmtAnalytics> analyticsProvider;

  public InstallActivity_MembersInjector(
      Provider<InstallPresenter> presenterProvider,
      Provider<FnmtAnalytics> analyticsProvider) {
    this.presenterProvider = presenterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<InstallActivity> create(
      Provider<InstallPresenter> presenterProvider,
      Provider<FnmtAnalytics> analyticsProvider) {
    return new InstallActivity_MembersInjector(presenterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(InstallActivity instance) {
    // Each call fetches values from the providers again, so calling it twice replaces both fields.
    injectPresenter(instance, presenterProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectPresenter(InstallActivity instance, InstallPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalytics(InstallActivity instance, FnmtAnalytics analytics) {
    instance.analytics = analytics;
  }
}
