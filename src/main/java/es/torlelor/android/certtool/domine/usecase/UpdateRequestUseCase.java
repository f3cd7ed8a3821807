/*
 * Saves changes to an existing certificate request through the repository and returns the same
 * object it was given. Required fields are checked first, and any repository failure is rethrown
 * as IOException.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.IRequestRepository;

import java.io.IOException;

class UpdateRequestUseCase extends BaseUseCase<CertificateRequest, CertificateRequest>{

    private final IRequestRepository repository;

    public UpdateRequestUseCase(IRequestRepository repository) {
        this.repository = repository;
    }

    @Override
    public CertificateRequest sync(CertificateRequest request) throws Exception {
        checkParams(request);
        try {
            repository.update(request);
        } catch (Throwable e) {
            throw new IOException(e);
        }

        // The caller's object is returned, not a copy read back from the repository.
        return request;
    }

    /**
     * Only nulls are rejected; empty id, email or surname strings pass, unlike the checks in
     * SendRequestUseCase.
     */
    private void checkParams(CertificateRequest request){
        if(request == null) {
            throw new IllegalArgumentException("El objeto 'certificateRequest' es nulo");
        } else {
            if (request.getId() == null) {
                throw new IllegalArgumentException("El identificador 'certificateRequest.id' es nulo");
            }
            if (request.getEmail() == null) {
                throw new IllegalArgumentException("El correo electronico 'certificateRequest.email' es nulo");
            }
            if (request.getSurname() == null) {
                throw new IllegalArgumentException("El apellido 'certificateRequest.surname' es nulo");
            }
        }
    }


}
