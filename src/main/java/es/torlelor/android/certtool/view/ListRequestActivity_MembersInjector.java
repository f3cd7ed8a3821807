/*
 * Fills the three @Inject fields of ListRequestActivity from providers given at construction.
 * injectMembers takes one value from each provider and assigns the adapter, then the presenter,
 * then analytics. The static helpers each assign a single field, which relies on those fields
 * being package-private.
 */
package es.torlelor.android.certtool.view;

import dagger.MembersInjector;

import es.torlelor.android.certtool.presentation.ListRequestPresenter;
import es.torlelor.android.certtool.view.adapter.RequestListAdapter;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class ListRequestActivity_MembersInjector
    implements MembersInjector<ListRequestActivity> {
  private final Provider<RequestListAdapter> requestListAdapterProvider;

  private final Provider<ListRequestPresenter> listRequestPresenterProvider;

  private final Provider<FnmtAnalytics> analyticsProvider;

  public ListRequestActivity_MembersInjector(
      Provider<RequestListAdapter> requestListAdapterProvider,
      Provider<ListRequestPresenter> listRequestPresenterProvider,
      Provider<FnmtAnalytics> analyticsProvider) {
    this.requestListAdapterProvider = requestListAdapterProvider;
    this.listRequestPresenterProvider = listRequestPresenterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Factory that behaves the same as the constructor, with its arguments in the same order.
   */
  public static MembersInjector<ListRequestActivity> create(
      Provider<RequestListAdapter> requestListAdapterProvider,
      Provider<ListRequestPresenter> listRequestPresenterProvider,
      Provider<FnmtAnalytics> analyticsProvider) {
    return new ListRequestActivity_MembersInjector(
        requestListAdapterProvider, listRequestPresenterProvider, analyticsProvider);
  }

  /**
   * Every call asks each provider again; whether that gives a new object depends on the provider
   * itself. No value is checked for null.
   */
  @Override
  public void injectMembers(ListRequestActivity instance) {
    injectRequestListAdapter(instance, requestListAdapterProvider.get());
    injectListRequestPresenter(instance, listRequestPresenterProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectRequestListAdapter(
      ListRequestActivity instance, RequestListAdapter requestListAdapter) {
    instance.requestListAdapter = requestListAdapter;
  }

  public static void injectListRequestPresenter(
      ListRequestActivity instance, ListRequestPresenter listRequestPresenter) {
    instance.listRequestPresenter = listRequestPresenter;
  }

  public static void injectAnalytics(
      ListRequestActivity instance, FnmtAnalytics analytics) {
    instance.analytics = analytics;
  }
}
