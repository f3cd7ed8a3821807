/*
 * Activity-scoped Dagger module for the install screen. It keeps the view passed at construction
 * and provides InstallPresenter. The presenter gets a DeleteRequestUseCase only when FnmtSettings
 * asks for installed requests to be deleted, and null otherwise.
 */
package es.torlelor.android.certtool.inject.module;

import dagger.Module;
import dagger.Provides;

import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.data.RequestRepository;
import es.torlelor.android.certtool.domine.usecase.DeleteRequestUseCase;
import es.torlelor.android.certtool.inject.scopes.ActivityScope;
import es.torlelor.android.certtool.presentation.InstallPresenter;
import es.torlelor.android.certtool.presentation.InstallViewContract;
import es.torlelor.android.certtool.settings.FnmtSettings;

/**
 * Install request
 */
@Module
public class InstallActivityModule {

    private final InstallViewContract viewContract;

    /**
     * InstallActivityModule constructor
     * @param viewContract view contract
     */
    public InstallActivityModule(InstallViewContract viewContract) {
        this.viewContract = viewContract;
    }

    @Provides
    @ActivityScope
    DeleteRequestUseCase providesDeleteRequestUseCase(final CertificateRequestDao dao,
                                                      final FnmtSettings fnmtSettings) {
        // delete use case, only when installed requests are to be deleted
        RequestRepository requestRepository = new RequestRepository(dao);
        // A RequestRepository is built on both branches, but it is used only when
        // flagDeleteInstalledItemRequest() is true. When the flag is false, this binding returns
        // null.
        return fnmtSettings.flagDeleteInstalledItemRequest() ?
                new DeleteRequestUseCase(requestRepository) : null;
    }

    @Provides
    @ActivityScope
    InstallPresenter providesInstallPresenter(final DeleteRequestUseCase deleteRequestUseCase) {
        // deleteRequestUseCase reaches InstallPresenter exactly as provided, which means null when
        // the delete setting is off.
        return new InstallPresenter(viewContract, deleteRequestUseCase);
    }

}
