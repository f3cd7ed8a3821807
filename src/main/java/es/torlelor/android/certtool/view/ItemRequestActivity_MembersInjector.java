/*
 * Fills the three @Inject fields of ItemRequestActivity from providers given at construction.
 * injectMembers takes one value from each provider per call and assigns the presenter, analytics
 * and settings in that order. The static inject methods each set a single field directly, which
 * works because those fields are package-private.
 */
package es.torlelor.android.certtool.view;

import dagger.MembersInjector;

import es.torlelor.android.certtool.presentation.ItemRequestPresenter;
import es.torlelor.android.certtool.settings.FnmtSettings;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class ItemRequestActivity_MembersInjector
    implements MembersInjector<ItemRequestActivity> {
  /**
   * Providers are kept instead of values, so each injectMembers call asks them again.
   */
  private final Provider<ItemRequestPresenter> presenterProvider;

  private final Provider<FnmtAnalytics> analyticsProvider;

  private final Provider<FnmtSettings> fnmtSettingsProvider;

  public ItemRequestActivity_MembersInjector(
      Provider<ItemRequestPresenter> presenterProvider,
      Provider<FnmtAnalytics> analyticsProvider,
      Provider<FnmtSettings> fnmtSettingsProvider) {
    this.presenterProvider = presenterProvider;
    this.analyticsProvider = analyticsProvider;
    this.fnmtSettingsProvider = fnmtSettingsProvider;
  }

  /**
   * Factory that behaves the same as the constructor.
   */
  public static MembersInjector<ItemRequestActivity> create(
      Provider<ItemRequestPresenter> presenterProvider,
      Provider<FnmtAnalytics> analyticsProvider,
      Provider<FnmtSettings> fnmtSettingsProvider) {
    return new ItemRequestActivity_MembersInjector(
        presenterProvider, analyticsProvider, fnmtSettingsProvider);
  }

  @Override
  public void injectMembers(ItemRequestActivity instance) {
    // No value is checked here; a provider that returns null leaves its field null.
    injectPresenter(instance, presenterProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectFnmtSettings(instance, fnmtSettingsProvider.get());
  }

  public static void injectPresenter(
      ItemRequestActivity instance, ItemRequestPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalytics(
      ItemRequestActivity instance, FnmtAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectFnmtSettings(
      ItemRequestActivity instance, FnmtSettings fnmtSettings) {
    instance.fnmtSettings = fnmtSettings;
  }
}
