/*
 * Callbacks the edit-request presenter uses to report field errors, connection and send failures,
 * an existing request for an id, the terms step, progress and a completed request.
 */
package es.torlelor.android.certtool.presentation;

import es.torlelor.android.certtool.data.CertificateRequest;

public interface EditRequestViewContract {
    void showEmailError(String email);

    void showSurnameError(String surname);

    void showUserIdError(String userId);

    void showTheRequestExist(String id);

    void showUseConditions();

    void showRequestSuccessful(CertificateRequest request);

    void showProgress(boolean show);

    void showErrorSendingRequest(Throwable e);

    void showErrorUnknown(Throwable e);

    void showErrorNotConnection();
}
