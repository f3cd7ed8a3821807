/*
 * Drives the edit-request screen: field checks report errors to the EditRequestViewContract, and
 * validateRequest adds network and existence checks before sendRequest submits through
 * SendRequestUseCase. The calls must come in order, since sendRequest does nothing until
 * validateRequest, or override after an existing request was found, has set mNewRequest. The
 * Status from BasePresenter records a pending send and its id, so a presenter stopped mid-send
 * waits for the result in start() instead of sending again.
 */
package es.torlelor.android.certtool.presentation;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.usecase.Callback;
import es.torlelor.android.certtool.domine.usecase.CheckExitRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.SendRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.WaitRequestUseCase;
import es.torlelor.android.certtool.domine.util.NetworkMonitor;
import es.torlelor.android.certtool.domine.util.Validator;
import es.torlelor.android.certtool.domine.util.ValidatorEmail;
import es.torlelor.android.certtool.domine.util.ValidatorRequestNif;

/**
 * Presentador para Editar Petición
 */
public class EditRequestPresenter extends BasePresenter {

    private final EditRequestViewContract contractView;
    private final SendRequestUseCase sendRequestUseCase;
    private final CheckExitRequestUseCase checkExitRequestUseCase;
    private final WaitRequestUseCase waitRequestUseCase;
    private final NetworkMonitor networkMonitor;

    private final ValidatorRequestNif validatorRequestNif;
    private final ValidatorEmail validatorEmail;

    /**
     * Request to submit; set only when validation passes for an id with no existing request, or by
     * override(), and cleared when the id already exists.
     */
    private CertificateRequest mNewRequest;
    /**
     * Replacement kept while the view asks whether to overwrite an existing request; copied into
     * mNewRequest by override().
     */
    private CertificateRequest mOverrideRequest;

    private static final int STATUS_IDLE = 1;
    private static final int STATUS_SENDING = 2;


    /**
     * Constructor con parámetros: guarda las dependencias e inicia el estado en reposo.
     * @param contractView: vista contract
     * @param sendRequestUseCase: caso de uso de enviar petición
     * @param checkExitRequestUseCase: caso de uso para comprobar si existe petición
     * @param waitRequestUseCase: caso de uso para comprobar la espera
     * @param networkMonitor: monitor de red
     */
    public EditRequestPresenter(final EditRequestViewContract contractView,
                                final SendRequestUseCase sendRequestUseCase,
                                final CheckExitRequestUseCase checkExitRequestUseCase,
                                final WaitRequestUseCase waitRequestUseCase,
                                final NetworkMonitor networkMonitor) {

        this.contractView = contractView;
        this.sendRequestUseCase = sendRequestUseCase;
        this.checkExitRequestUseCase = checkExitRequestUseCase;
        this.waitRequestUseCase = waitRequestUseCase;
        this.networkMonitor = networkMonitor;

        // One Validator object serves both roles; the email field is the same instance cast to
        // ValidatorEmail.
        validatorRequestNif = new Validator();
        validatorEmail = (ValidatorEmail) validatorRequestNif;

        // A new presenter starts idle, so start() only hides progress unless a saved status was
        // set first.
        statusPresenter = new Status(STATUS_IDLE, null);
    }

    @Override
    public void start() {

        super.start();

        // A restored Status(STATUS_SENDING, "X1") left by sendRequest makes start() wait for
        // request X1 rather than send again; any other code does nothing.
        switch (statusPresenter.code) {
            case STATUS_SENDING:
                waitResponse(statusPresenter.value);
                break;
            case STATUS_IDLE:
                contractView.showProgress(false);
                break;
        }
    }

    @Override
    public void stop() {

        super.stop();

        // Cancels pending callbacks but keeps the status, so a send in progress is picked up by
        // the next start().
        sendRequestUseCase.cancel();
        checkExitRequestUseCase.cancel();
        waitRequestUseCase.cancel();
    }

    public void validateUserId(final String id){

        // A null id is reported without calling the validator.
        if (id == null || validatorRequestNif.checkRequestNif(id) != Validator.SUCCESS){
            contractView.showUserIdError(id);
        }
    }

    public void validateSurname(final String surname){

        // Only null or empty is rejected; a blank surname such as " " passes.
        if (surname == null || surname.isEmpty()) {
            contractView.showSurnameError(surname);
        }
    }

    public void validateEmail(final String email){

        if (email == null || !validatorEmail.checkEmail(email)){
            contractView.showEmailError(email);
        }
    }

    /**
     * Valida los datos de la solicitud y comprueba si ya existe una para ese identificador
     * @param id String
     * @param surname String
     * @param email String
     */
    public void validateRequest(final String id, final String surname, final String email) {

        // Checks stop at the first failure, so only one error is shown; a bad id with an empty
        // surname reports just the id. The existence query runs only when every field passes and
        // the network is up.
        if (validatorRequestNif.checkRequestNif(id) != Validator.SUCCESS) {
            contractView.showUserIdError(id);
        } else if (surname == null || surname.isEmpty()) {
            contractView.showSurnameError(surname);
        } else if (!validatorEmail.checkEmail(email)) {
            contractView.showEmailError(email);
        } else if (!networkMonitor.hasInternet()) {
            contractView.showErrorNotConnection();
        } else {
            checkExitRequestUseCase.execute(id, new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    // Value true means a request for this id exists: the data is parked in
                    // mOverrideRequest and mNewRequest is cleared, so nothing is sent unless
                    // override() is chosen.
                    if (!value) {
                        mNewRequest = new CertificateRequest(id, surname, email);
                        contractView.showUseConditions();
                    } else {
                        mNewRequest = null;
                        // Guardamos información de la sustitución
                        mOverrideRequest = new CertificateRequest(id, surname, email);
                        contractView.showTheRequestExist(id);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    contractView.showErrorUnknown(e);
                }
            });
        }
    }

    /**
     * Sustituye la solicitud existente por la nueva
     */
    public void override() {
        // Takes the data parked by the last validateRequest that found an existing request; if
        // there was none it is null, and sendRequest then returns without sending.
        mNewRequest = mOverrideRequest;
        contractView.showUseConditions();
    }

    /**
     * Envío de solicitud
     */
    public void sendRequest() {
        if (mNewRequest == null){
            return;
        }

        contractView.showProgress(true);

        // Cambiamos el estado ha enviando
        statusPresenter = new Status(STATUS_SENDING, mNewRequest.getId());

        sendRequestUseCase.execute(mNewRequest, new Callback<CertificateRequest>() {
            @Override
            public void onSuccess(CertificateRequest value) {
                // Both outcomes reset to idle, so a later start() does not wait again.
                statusPresenter = new Status(STATUS_IDLE);
                contractView.showRequestSuccessful(value);
            }

            @Override
            public void onError(Throwable e) {
                statusPresenter = new Status(STATUS_IDLE);
                contractView.showProgress(false);
                contractView.showErrorSendingRequest(e);
            }
        });

    }

    /**
     * Espera de resultado
     * @param id String
     */
    private void waitResponse(final String id){
        // Called only from start(); shows progress and asks WaitRequestUseCase for the outcome of
        // the request with this id, returning to idle on either result.
        contractView.showProgress(true);
        waitRequestUseCase.execute(id, new Callback<CertificateRequest>() {
            @Override
            public void onSuccess(CertificateRequest value) {
                statusPresenter = new Status(STATUS_IDLE);
                contractView.showRequestSuccessful(value);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                statusPresenter = new Status(STATUS_IDLE);
                contractView.showProgress(false);
                contractView.showErrorSendingRequest(e);
            }
        });


    }
}
