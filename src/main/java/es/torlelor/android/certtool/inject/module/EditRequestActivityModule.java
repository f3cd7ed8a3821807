/*
 * Activity-scoped Dagger module for the request edit screen. It keeps the view passed at
 * construction and, from the injected Application, DAO and FnmtRequestServices, builds
 * EditRequestPresenter and its whole use-case graph by hand. One SendRepository, combining the
 * DAO, the remote services, SpkacServices and a CryptServices keyed by GeneratorDeviceKey, backs
 * both sending and the exit check. Waiting reads through a separate RequestRepository over the
 * same DAO.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.data.NetworkMonitorImpl;
import es.torlelor.android.certtool.data.RequestRepository;
import es.torlelor.android.certtool.data.SendRepository;
import es.torlelor.android.certtool.domine.cipher.CryptServices;
import es.torlelor.android.certtool.domine.cipher.GeneratorDeviceKey;
import es.torlelor.android.certtool.domine.cipher.SpkacServices;
import es.torlelor.android.certtool.domine.datasource.FnmtRequestServices;
import es.torlelor.android.certtool.domine.usecase.CheckExitRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.SendRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.WaitRequestUseCase;
import es.torlelor.android.certtool.inject.scopes.ActivityScope;
import es.torlelor.android.certtool.presentation.EditRequestPresenter;
import es.torlelor.android.certtool.presentation.EditRequestViewContract;

/**
 * Edit request
 */
@Module
public class EditRequestActivityModule {

    // view handed to the presenter
    private final EditRequestViewContract viewContract;

    /**
     * EditRequestActivityModule constructor
     *
     * @param viewContract view
     */
    public EditRequestActivityModule(EditRequestViewContract viewContract) {
        // The module must be created per activity with its view, because the presenter binding
        // cannot be produced without it.
        this.viewContract = viewContract;
    }

    @Provides
    @ActivityScope
    EditRequestPresenter providesRequestEditPresenter(final Application application,
                                                      final CertificateRequestDao dao,
                                                      final FnmtRequestServices services) {

        // SEND
        SendRepository sendRepository = new SendRepository(dao,
                services,
                new SpkacServices(),
                new CryptServices(new GeneratorDeviceKey(application)));
        SendRequestUseCase sendRequest = new SendRequestUseCase(sendRepository);
        // Shares sendRepository with sendRequest, so both use cases operate on the same repository
        // object and the same CryptServices key generator.
        CheckExitRequestUseCase exitRequest = new CheckExitRequestUseCase(sendRepository);

        // AWAIT
        WaitRequestUseCase getRequest = new WaitRequestUseCase(new RequestRepository(dao));


        // NetworkMonitorImpl is created fresh from the Application for each presenter built. Under
        // @ActivityScope, one presenter is built per scoped component.
        return new EditRequestPresenter(
                viewContract,
                sendRequest,
                exitRequest,
                getRequest,
                new NetworkMonitorImpl(application));

    }
}
