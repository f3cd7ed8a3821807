/*
 * Dagger Factory that exposes EditRequestActivityModule.providesRequestEditPresenter. It holds the
 * module, which carries the view, plus providers for the Application, CertificateRequestDao and
 * FnmtRequestServices. get() resolves all three on every call and lets the module assemble the
 * presenter with its repositories and use cases. create wires the factory. The static proxy builds
 * a presenter from dependencies the caller already resolved.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.domine.datasource.FnmtRequestServices;
import es.torlelor.android.certtool.presentation.EditRequestPresenter;

import javax.inject.Provider;

public final class EditRequestActivityModule_ProvidesRequestEditPresenterFactory
    implements Factory<EditRequestPresenter> {
  private final EditRequestActivityModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<CertificateRequestDao> daoProvider;

  private final Provider<FnmtRequestServices> serviceProvider;

  public EditRequestActivityModule_ProvidesRequestEditPresenterFactory(
      EditRequestActivityModule module,
      Provider<Application> applicationProvider,
      Provider<CertificateRequestDao> daoProvider,
      Provider<FnmtRequestServices> serviceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.daoProvider = daoProvider;
    this.serviceProvider = serviceProvider;
  }

  @SuppressWarnings("Warnings")
  @Override
  public EditRequestPresenter get() {
    // Java evaluates the arguments left to right, so the providers are queried in the order
    // Application, DAO, then request services. A null presenter throws NullPointerException with
    // the message shown.
    return Preconditions.checkNotNull(
        module.providesRequestEditPresenter(
            applicationProvider.get(), daoProvider.get(), serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  @SuppressWarnings("Warnings")
  public static EditRequestActivityModule_ProvidesRequestEditPresenterFactory create(
      EditRequestActivityModule module,
      Provider<Application> applicationProvider,
      Provider<CertificateRequestDao> daoProvider,
      Provider<FnmtRequestServices> serviceProvider) {
    return new EditRequestActivityModule_ProvidesRequestEditPresenterFactory(
        module, applicationProvider, daoProvider, serviceProvider);
  }

  /**
   * Bypasses the providers entirely, so each call builds a brand-new presenter graph from the
   * given objects.
   */
  @SuppressWarnings("Warnings")
  public static EditRequestPresenter proxyProvidesRequestEditPresenter(
      EditRequestActivityModule instance,
      Application application,
      CertificateRequestDao dao,
      FnmtRequestServices services) {
    return Preconditions.checkNotNull(
        instance.providesRequestEditPresenter(application, dao, services),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
