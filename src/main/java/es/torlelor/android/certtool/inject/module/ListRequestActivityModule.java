/*
 * Dagger module for the request-list screen: it holds the view contract passed in at construction
 * and provides the activity-scoped ListRequestPresenter and RequestListAdapter.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.data.RequestRepository;
import es.torlelor.android.certtool.domine.usecase.UpdateRequestListUseCase;
import es.torlelor.android.certtool.inject.scopes.ActivityScope;
import es.torlelor.android.certtool.presentation.ListRequestPresenter;
import es.torlelor.android.certtool.presentation.ListRequestViewContract;
import es.torlelor.android.certtool.view.adapter.RequestListAdapter;

@Module
public class ListRequestActivityModule {

    private final ListRequestViewContract viewContract;

    public ListRequestActivityModule(ListRequestViewContract viewContract){
        this.viewContract = viewContract;
    }

    @Provides
    @ActivityScope
    ListRequestPresenter providesRequestListPresenter(CertificateRequestDao dao) {
        final RequestRepository repository = new RequestRepository(dao);
        final UpdateRequestListUseCase useCase = new UpdateRequestListUseCase(repository);

        return new ListRequestPresenter(viewContract, useCase);
    }

    @Provides
    @ActivityScope
    RequestListAdapter providesRequestListAdapter(Application application) {
        // Hands the adapter the application context, so the adapter gets no activity reference
        // from this argument.
        return new RequestListAdapter(application.getApplicationContext());
    }
}
