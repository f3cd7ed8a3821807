/*
 * Fills the presenter and analytics fields of a MainActivity. It can take the values from two
 * providers it holds since construction, or through the static setters with values passed in
 * directly. injectMembers asks each provider for a value on every call, so the providers decide
 * whether the activity gets a shared instance or a fresh one.
 */
package es.torlelor.android.certtool.view;

import dagger.MembersInjector;

import es.torlelor.android.certtool.presentation.MainPresenter;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPresenter> presenterProvider;

  private final Provider<FnmtAnalytics> analyticsProvider;

  public MainActivity_MembersInjector(
      Provider<MainPresenter> presenterProvider, Provider<FnmtAnalytics> analyticsProvider) {
    this.presenterProvider = presenterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainPresenter> presenterProvider, Provider<FnmtAnalytics> analyticsProvider) {
    return new MainActivity_MembersInjector(presenterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPresenter(instance, presenterProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes straight to the package-visible field, which is why this class sits in the same package
   * as MainActivity.
   */
  public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalytics(MainActivity instance, FnmtAnalytics analytics) {
    instance.analytics = analytics;
  }
}
