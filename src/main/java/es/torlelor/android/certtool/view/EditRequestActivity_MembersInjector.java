/*
 * Fills the two @Inject fields of EditRequestActivity for Dagger. create() captures one Provider
 * for the presenter and one for analytics. injectMembers asks each provider for a value and
 * assigns it straight to the activity's package-private fields. The static inject methods let a
 * single field be set on its own.
 */
package es.torlelor.android.certtool.view;

import dagger.MembersInjector;

import es.torlelor.android.certtool.presentation.EditRequestPresenter;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import javax.inject.Provider;

public final class EditRequestActivity_MembersInjector implements MembersInjector<EditRequestActivity> {
  private final Provider<EditRequestPresenter> presenterProvider;

  private final Provider<FnmtAnalytics> analyticsProvider;

  public EditRequestActivity_MembersInjector(
      Provider<EditRequestPresenter> presenterProvider,
      Provider<FnmtAnalytics> analyticsProvider) {
    this.presenterProvider = presenterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<EditRequestActivity> create(
      Provider<EditRequestPresenter> presenterProvider,
      Provider<FnmtAnalytics> analyticsProvider) {
    return new EditRequestActivity_MembersInjector(presenterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(EditRequestActivity instance) {
    // get() is called on each provider per injection, so whether the same instance is reused
    // depends on how the providers are scoped.
    injectPresenter(instance, presenterProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectPresenter(EditRequestActivity instance,
      EditRequestPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalytics(EditRequestActivity instance, FnmtAnalytics analytics) {
    instance.analytics = analytics;
  }
}
