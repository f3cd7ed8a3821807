/*
 * Dagger module for the main screen that keeps the MainViewContract given at construction and
 * provides one activity-scoped MainPresenter.
 */
package es.torlelor.android.certtool.inject.module;

import dagger.Module;
import dagger.Provides;

import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.data.RequestRepository;
import es.torlelor.android.certtool.domine.usecase.UpdateRequestListUseCase;
import es.torlelor.android.certtool.inject.scopes.ActivityScope;
import es.torlelor.android.certtool.presentation.MainPresenter;
import es.torlelor.android.certtool.presentation.MainViewContract;

@Module
public class MainActivityModule {

    private final MainViewContract mainViewContract;

    public MainActivityModule(MainViewContract mainViewContract) {
        this.mainViewContract = mainViewContract;
    }

    @Provides
    @ActivityScope
    MainPresenter providesMainPresenter(CertificateRequestDao dao) {
        final RequestRepository repository = new RequestRepository(dao);
        final UpdateRequestListUseCase useCase = new UpdateRequestListUseCase(repository);

        return new MainPresenter(mainViewContract, useCase);
    }

}
