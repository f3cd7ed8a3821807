/*
 * Dagger Factory that builds an ItemRequestPresenter by pulling an Application, a
 * CertificateRequestDao and an FnmtDownloadService from their providers and handing them to the
 * module's providesRequestItemPresenter. No instance is kept here, so each get() resolves the
 * three providers and calls the module again. create is the static entry used to assemble the
 * factory. proxyProvidesRequestItemPresenter calls the module directly with instances already in
 * hand. Both paths reject a null presenter.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.domine.datasource.FnmtDownloadService;
import es.torlelor.android.certtool.presentation.ItemRequestPresenter;

import javax.inject.Provider;

public final class ItemRequestActivityModule_ProvidesRequestItemPresenterFactory implements Factory<ItemRequestPresenter> {
  private final ItemRequestActivityModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<CertificateRequestDao> daoProvider;
  private final Provider<FnmtDownloadService> serviceProvider;

  public ItemRequestActivityModule_ProvidesRequestItemPresenterFactory(
      ItemRequestActivityModule module,
      Provider<Application> applicationProvider,
      Provider<CertificateRequestDao> daoProvider,
      Provider<FnmtDownloadService> serviceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.daoProvider = daoProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ItemRequestPresenter get() {
    // Providers are resolved in argument order: application, then dao, then service. A null result
    // from the module makes checkNotNull throw a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.providesRequestItemPresenter(applicationProvider.get(), daoProvider.get(), serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ItemRequestActivityModule_ProvidesRequestItemPresenterFactory create(ItemRequestActivityModule module, Provider<Application> applicationProvider, Provider<CertificateRequestDao> daoProvider, Provider<FnmtDownloadService> serviceProvider) {
    return new ItemRequestActivityModule_ProvidesRequestItemPresenterFactory(module, applicationProvider, daoProvider, serviceProvider);
  }

  public static ItemRequestPresenter proxyProvidesRequestItemPresenter(ItemRequestActivityModule instance, Application application, CertificateRequestDao dao, FnmtDownloadService service) {
    return Preconditions.checkNotNull(instance.providesRequestItemPresenter(application, dao, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
