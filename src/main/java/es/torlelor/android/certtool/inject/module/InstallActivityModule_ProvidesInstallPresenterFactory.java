/*
 * Dagger Factory for InstallActivityModule.providesInstallPresenter. get() resolves the
 * DeleteRequestUseCase through its provider, which may yield null, and passes it to the module,
 * which pairs it with the module's view. create wires the factory. The static proxy takes a ready
 * use case instead of a provider.
 */
package es.torlelor.android.certtool.inject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.domine.usecase.DeleteRequestUseCase;
import es.torlelor.android.certtool.presentation.InstallPresenter;

import javax.inject.Provider;

public final class InstallActivityModule_ProvidesInstallPresenterFactory
    implements Factory<InstallPresenter> {
  private final InstallActivityModule module;

  private final Provider<DeleteRequestUseCase> deleteRequestUseCaseProvider;

  public InstallActivityModule_ProvidesInstallPresenterFactory(
      InstallActivityModule module,
      Provider<DeleteRequestUseCase> deleteRequestUseCaseProvider) {
    this.module = module;
    this.deleteRequestUseCaseProvider = deleteRequestUseCaseProvider;
  }

  @SuppressWarnings("Warnings")
  @Override
  public InstallPresenter get() {
    // checkNotNull inspects only the returned presenter. A null use case from the provider goes
    // into the presenter unchecked, while a null presenter throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providesInstallPresenter(deleteRequestUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  @SuppressWarnings("Warnings")
  public static InstallActivityModule_ProvidesInstallPresenterFactory create(
      InstallActivityModule module,
      Provider<DeleteRequestUseCase> deleteRequestUseCaseProvider) {
    return new InstallActivityModule_ProvidesInstallPresenterFactory(
        module, deleteRequestUseCaseProvider);
  }

  @SuppressWarnings("Warnings")
  public static InstallPresenter proxyProvidesInstallPresenter(
      InstallActivityModule instance, DeleteRequestUseCase deleteRequestUseCase) {
    // Same null rule as get(): only the presenter is checked, not deleteRequestUseCase.
    return Preconditions.checkNotNull(
        instance.providesInstallPresenter(deleteRequestUseCase),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
