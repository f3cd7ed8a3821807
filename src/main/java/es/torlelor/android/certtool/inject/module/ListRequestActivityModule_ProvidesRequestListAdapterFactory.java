/*
 * Dagger Factory for RequestListAdapter: get() takes the Application from its provider and asks
 * the ListRequestActivityModule for an adapter each time it is called, with no instance kept here.
 * create assembles the factory from a module and a provider. proxyProvidesRequestListAdapter calls
 * the module with an Application already obtained. Either way, a null adapter from the module
 * makes checkNotNull throw a NullPointerException with the fixed message.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.view.adapter.RequestListAdapter;

import javax.inject.Provider;

public final class ListRequestActivityModule_ProvidesRequestListAdapterFactory implements Factory<RequestListAdapter> {
  private final ListRequestActivityModule module;
  private final Provider<Application> applicationProvider;

  public ListRequestActivityModule_ProvidesRequestListAdapterFactory(
      ListRequestActivityModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RequestListAdapter get() {
    return Preconditions.checkNotNull(
        module.providesRequestListAdapter(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ListRequestActivityModule_ProvidesRequestListAdapterFactory create(ListRequestActivityModule module, Provider<Application> applicationProvider) {
    return new ListRequestActivityModule_ProvidesRequestListAdapterFactory(module, applicationProvider);
  }

  public static RequestListAdapter proxyProvidesRequestListAdapter(ListRequestActivityModule instance, Application application) {
    return Preconditions.checkNotNull(instance.providesRequestListAdapter(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
