/*
 * Dagger Factory for MainPresenter: get() obtains a CertificateRequestDao from its provider and
 * calls the module's providesMainPresenter with it, so each call yields a fresh presenter with its
 * own repository and use case. create assembles the factory from a module and a dao provider.
 * proxyProvidesMainPresenter invokes the module with a dao supplied directly. A null result makes
 * checkNotNull throw a NullPointerException with the fixed message.
 */
package es.torlelor.android.certtool.inject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.presentation.MainPresenter;

import javax.inject.Provider;

public final class MainActivityModule_ProvidesMainPresenterFactory implements Factory<MainPresenter> {
  private final MainActivityModule module;
  private final Provider<CertificateRequestDao> daoProvider;

  public MainActivityModule_ProvidesMainPresenterFactory(
      MainActivityModule module,
      Provider<CertificateRequestDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public MainPresenter get() {
    return Preconditions.checkNotNull(
        module.providesMainPresenter(daoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainActivityModule_ProvidesMainPresenterFactory create(MainActivityModule module, Provider<CertificateRequestDao> daoProvider) {
    return new MainActivityModule_ProvidesMainPresenterFactory(module, daoProvider);
  }

  public static MainPresenter proxyProvidesMainPresenter(MainActivityModule instance, CertificateRequestDao dao) {
    return Preconditions.checkNotNull(instance.providesMainPresenter(dao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
