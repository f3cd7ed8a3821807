/*
 * Drives installation of an EncodePkcs12 bundle: update() supplies the data and picks which screen
 * the InstallViewContract shows. install() and checkInstall() hand off to the view.
 * installSuccessful() marks the status installed and deletes the stored request before showing
 * results. Because the installed status persists in BasePresenter, a later update() goes straight
 * to the results.
 */
package es.torlelor.android.certtool.presentation;

import es.torlelor.android.certtool.domine.entity.EncodePkcs12;
import es.torlelor.android.certtool.domine.usecase.Callback;
import es.torlelor.android.certtool.domine.usecase.DeleteRequestUseCase;

public final class InstallPresenter extends BasePresenter {

    private final InstallViewContract viewContract;
    private final DeleteRequestUseCase deleteRequestUseCase;

    private EncodePkcs12 pkcs12Data;

    private static final int STATUS_IDLE = 1;
    private static final int STATUS_INSTALLED = 2;

    public InstallPresenter(final InstallViewContract viewContract,
                            final DeleteRequestUseCase deleteRequestUseCase) {
        this.viewContract = viewContract;
        this.deleteRequestUseCase = deleteRequestUseCase;

        statusPresenter = new Status(STATUS_IDLE);
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * update() must run before install() or installSuccessful(), which read the stored data;
     * outside the installed state a null pkcs12Data throws when copyFileName is read.
     */
    public void update(final EncodePkcs12 pkcs12Data){
        this.pkcs12Data = pkcs12Data;

        if (statusPresenter.code == STATUS_INSTALLED) {
            viewContract.showResults(pkcs12Data);
        }
        else {
            if (pkcs12Data.copyFileName == null) {
                viewContract.showDefaultInstallation(pkcs12Data);
            }
            else {
                viewContract.showWithCopyInstallation(pkcs12Data);
            }
        }
    }

    public void install(){
        viewContract.startInstall(pkcs12Data);
    }

    public void checkInstall(){
        viewContract.startVerification();
    }

    public void installSuccessful() {
        statusPresenter = new Status(STATUS_INSTALLED);

        // A null use case skips deletion; on a delete error the results are not shown and the view
        // gets the error instead.
        if (deleteRequestUseCase != null) {
            deleteRequestUseCase.execute(pkcs12Data.userId, new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    viewContract.showResults(pkcs12Data);
                }

                @Override
                public void onError(Throwable e) {
                    viewContract.showItemRequestDeleted(e);
                }
            });
        }
        else {
            viewContract.showResults(pkcs12Data);
        }
    }

    public void installCanceled() {
    }
}
