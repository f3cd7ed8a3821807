/*
 * Dagger Factory for ListRequestPresenter: get() fetches a CertificateRequestDao from its provider
 * and passes it to the module's providesRequestListPresenter, which wires the dao through a
 * repository and use case into a new presenter. Nothing is cached here, so each get() builds
 * another presenter. create assembles the factory, and proxyProvidesRequestListPresenter calls the
 * module with a dao already in hand. A null presenter makes checkNotNull throw a
 * NullPointerException.
 */
package es.torlelor.android.certtool.inject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.presentation.ListRequestPresenter;

import javax.inject.Provider;

public final class ListRequestActivityModule_ProvidesRequestListPresenterFactory implements Factory<ListRequestPresenter> {
  private final ListRequestActivityModule module;
  private final Provider<CertificateRequestDao> daoProvider;

  public ListRequestActivityModule_ProvidesRequestListPresenterFactory(
      ListRequestActivityModule module,
      Provider<CertificateRequestDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public ListRequestPresenter get() {
    return Preconditions.checkNotNull(
        module.providesRequestListPresenter(daoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ListRequestActivityModule_ProvidesRequestListPresenterFactory create(ListRequestActivityModule module, Provider<CertificateRequestDao> daoProvider) {
    return new ListRequestActivityModule_ProvidesRequestListPresenterFactory(module, daoProvider);
  }

  public static ListRequestPresenter proxyProvidesRequestListPresenter(ListRequestActivityModule instance, CertificateRequestDao dao) {
    return Preconditions.checkNotNull(instance.providesRequestListPresenter(dao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
