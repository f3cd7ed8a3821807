/*
 * Dagger Factory for InstallActivityModule.providesDeleteRequestUseCase. On each get() it resolves
 * the DAO and FnmtSettings from their providers and lets the module decide, based on the settings
 * flag, whether to return a DeleteRequestUseCase or null. create wires the factory. The static
 * proxy takes resolved arguments directly. Neither path checks the result for null, in contrast to
 * the other factories in this package.
 */
package es.torlelor.android.certtool.inject.module;

import dagger.internal.Factory;

import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.domine.usecase.DeleteRequestUseCase;
import es.torlelor.android.certtool.settings.FnmtSettings;

import javax.inject.Provider;

public final class InstallActivityModule_ProvidesDeleteRequestUseCaseFactory
    implements Factory<DeleteRequestUseCase> {
  private final InstallActivityModule module;

  private final Provider<CertificateRequestDao> daoProvider;

  private final Provider<FnmtSettings> settingsProvider;

  public InstallActivityModule_ProvidesDeleteRequestUseCaseFactory(
      InstallActivityModule module,
      Provider<CertificateRequestDao> daoProvider,
      Provider<FnmtSettings> settingsProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.settingsProvider = settingsProvider;
  }

  @SuppressWarnings("Warnings")
  @Override
  public DeleteRequestUseCase get() {
    // No Preconditions.checkNotNull wraps this call, so a null from the module, when the setting
    // is off, is returned to the caller unchanged.
    return module.providesDeleteRequestUseCase(daoProvider.get(), settingsProvider.get());
  }

  @SuppressWarnings("Warnings")
  public static InstallActivityModule_ProvidesDeleteRequestUseCaseFactory create(
      InstallActivityModule module,
      Provider<CertificateRequestDao> daoProvider,
      Provider<FnmtSettings> settingsProvider) {
    return new InstallActivityModule_ProvidesDeleteRequestUseCaseFactory(
        module, daoProvider, settingsProvider);
  }

  @SuppressWarnings("Warnings")
  public static DeleteRequestUseCase proxyProvidesDeleteRequestUseCase(
      InstallActivityModule instance, CertificateRequestDao dao, FnmtSettings fnmtSettings) {
    return instance.providesDeleteRequestUseCase(dao, fnmtSettings);
  }
}
