/*
 * Activity-scoped Dagger module for the single request screen. From the Application, the
 * CertificateRequestDao and FnmtDownloadService, it assembles six use cases and a
 * NetworkMonitorImpl, then passes them with the view held since construction to
 * ItemRequestPresenter. Every DAO-backed use case shares one RequestRepository. PemRepository is
 * the only object given the download service, and installing also needs the device key and a file
 * source rooted in the Downloads directory.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;
import android.os.Environment;

import dagger.Module;
import dagger.Provides;

import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.data.FileDataSource;
import es.torlelor.android.certtool.data.NetworkMonitorImpl;
import es.torlelor.android.certtool.data.PemRepository;
import es.torlelor.android.certtool.data.RequestRepository;
import es.torlelor.android.certtool.data.TermsUseDataSource;
import es.torlelor.android.certtool.domine.cipher.GeneratorDeviceKey;
import es.torlelor.android.certtool.domine.datasource.FnmtDownloadService;
import es.torlelor.android.certtool.domine.usecase.DeleteRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.DownloadRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.InstallRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.ReadRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.UpdateRequestCodeUseCase;
import es.torlelor.android.certtool.domine.usecase.UserConditionsPdfUseCase;
import es.torlelor.android.certtool.inject.scopes.ActivityScope;
import es.torlelor.android.certtool.presentation.ItemRequestPresenter;
import es.torlelor.android.certtool.presentation.ItemRequestViewContract;

/**
 * Request Item
 */
@Module
public final class ItemRequestActivityModule {

    // view handed to the presenter
    private final ItemRequestViewContract viewContract;

    /**
     * ItemRequestActivityModule constructor
     *
     * @param viewContract viewcontract
     */
    public ItemRequestActivityModule(ItemRequestViewContract viewContract) {
        // Held for the module's lifetime and handed to the presenter in the provider method below.
        this.viewContract = viewContract;
    }

    @Provides
    @ActivityScope
    ItemRequestPresenter providesRequestItemPresenter(final Application application,
                                                      CertificateRequestDao certificateRequestDao,
                                                      final FnmtDownloadService downloadService) {

        // use cases
        PemRepository pemRepository = new PemRepository(certificateRequestDao, downloadService);
        // A single RequestRepository instance is shared by the download, install, read,
        // update-code and delete use cases.
        RequestRepository requestRepository = new RequestRepository(certificateRequestDao);
        GeneratorDeviceKey generatorDeviceKey = new GeneratorDeviceKey(application);
        // Files are rooted at the shared public Downloads directory returned by Environment, with
        // the application context passed alongside.
        FileDataSource fileDataSource = new FileDataSource(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                application.getApplicationContext());

        // Download combines the request repository with PemRepository, the only object here built
        // with downloadService.
        DownloadRequestUseCase downloadRequestUseCase = new DownloadRequestUseCase(requestRepository, pemRepository);
        // Install is the only use case given the device key generator and the file source.
        InstallRequestUseCase installRequestUseCase = new InstallRequestUseCase(requestRepository, generatorDeviceKey, fileDataSource);
        ReadRequestUseCase readRequestUseCase = new ReadRequestUseCase(requestRepository);
        UpdateRequestCodeUseCase updateRequestCodeUseCase = new UpdateRequestCodeUseCase(requestRepository);
        // TermsUseDataSource is built from the Application alone and is not backed by the DAO.
        UserConditionsPdfUseCase userConditionsPdfUseCase = new UserConditionsPdfUseCase(new TermsUseDataSource(application));
        // Built unconditionally here, unlike InstallActivityModule, where creating it depends on a
        // setting.
        DeleteRequestUseCase deleteRequestUseCase = new DeleteRequestUseCase(requestRepository);

        // The argument order must match ItemRequestPresenter's constructor. A new
        // NetworkMonitorImpl is created for each presenter built.
        return new ItemRequestPresenter(
                viewContract,
                readRequestUseCase,
                updateRequestCodeUseCase,
                downloadRequestUseCase,
                installRequestUseCase,
                userConditionsPdfUseCase,
                deleteRequestUseCase,
                new NetworkMonitorImpl(application));
    }
}
