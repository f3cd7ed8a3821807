/*
 * Validates a certificate request and sends it through SendRepository. sync checks the id, surname
 * and email, then checks the id format. After the send it returns the request as found again in
 * the repository by its id, not the argument object.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.data.SendRepository;
import es.torlelor.android.certtool.domine.util.Validator;
import es.torlelor.android.certtool.domine.util.ValidatorRequestNif;

import java.util.IllegalFormatException;

public class SendRequestUseCase extends BaseUseCase<CertificateRequest, CertificateRequest>{

    private final SendRepository sendRepository;
    private final ValidatorRequestNif validatorNif;

    public SendRequestUseCase(SendRepository repository) {
        this.validatorNif = new Validator();
        this.sendRepository = repository;
    }

    @Override
    public CertificateRequest sync(CertificateRequest sendRequest) throws Exception {
        checkParameters(sendRequest);

        sendRepository.send(sendRequest);

        // The result comes from find after send, so it reflects whatever the repository stored or
        // updated.
        return sendRepository.find(sendRequest.getId());
    }

    private void checkParameters(CertificateRequest sendRequest) throws IllegalFormatException {
        if(sendRequest == null) {
            throw new IllegalArgumentException("Los parametros del envio de la peticion 'sendRequest' son nulos");
        } else {
            if(sendRequest.getId() == null || sendRequest.getId().isEmpty()) {
                throw new IllegalArgumentException("El identificador del usuario 'sendRequest.userId' es nulo o esta vacio");
            }

            if(sendRequest.getSurname() == null || sendRequest.getSurname().isEmpty()) {
                throw new IllegalArgumentException("El apellido del usuario 'sendRequest.surname' es nulo o esta vacio");
            }

            if(sendRequest.getEmail() == null || sendRequest.getEmail().isEmpty()) {
                throw new IllegalArgumentException("El correo electronico del usuario 'sendRequest.email' es nulo o esta vacio");
            }

            // The format check runs after the null and empty checks, so the validator never
            // receives a null or empty id. Any result other than Validator.SUCCESS rejects it, a
            // stricter rule than the negative-only test in InstallRequestUseCase.
            if(validatorNif.checkRequestNif(sendRequest.getId()) != Validator.SUCCESS) {
                throw new IllegalArgumentException("El identificador del usuario: '"+ sendRequest.getId() +"' no es valido");
            }
        }
    }



}
