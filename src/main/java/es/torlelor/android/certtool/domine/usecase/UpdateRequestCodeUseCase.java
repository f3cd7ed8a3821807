/*
 * Validates a request code and stores it on the request with the given id, returning the request
 * re-read from the repository. Null checks throw IllegalArgumentException; a code that fails the
 * validator throws a plain Exception before the repository is touched.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.IRequestRepository;
import es.torlelor.android.certtool.domine.entity.UpdateCode;
import es.torlelor.android.certtool.domine.util.Validator;
import es.torlelor.android.certtool.domine.util.ValidatorRequestCode;

/**
 * Guarda en el repositorio el codigo de peticion de una solicitud
 */

public class UpdateRequestCodeUseCase extends BaseUseCase<UpdateCode, CertificateRequest> {

    private final IRequestRepository repository;
    private final ValidatorRequestCode validator;

    public UpdateRequestCodeUseCase(IRequestRepository repository) {
        this.repository = repository;
        this.validator = new Validator();
    }

    @Override
    public CertificateRequest sync(UpdateCode updateCode) throws Exception {
        checkParameters(updateCode);

        // checkRequestCode is called only after checkParameters has ensured code is non-null.
        if(!validator.checkRequestCode(updateCode.code)) {
            throw new Exception("El codigo de peticion '"+ updateCode.code + " no es valido");
        }

        // Update and read share one try block, so a failure in either becomes the same wrapped
        // Exception with the cause attached.
        try {
            repository.updateCode(updateCode.id, updateCode.code);
            return repository.read(updateCode.id);
        } catch (Exception e){
            throw new Exception("Ha ocurrido un error con el codigo de peticion", e);
        }
    }

    private void checkParameters(UpdateCode updateCode) {
        if(updateCode == null) {
            throw new IllegalArgumentException("El objeto codigo de actualizacion 'updateCode' es nulo");
        } else {
            if(updateCode.code == null) {
                throw new IllegalArgumentException("El codigo de acutalizacion 'updateCode.code' es nulo");
            }

            if(updateCode.id == null){
                throw new IllegalArgumentException("El identificador del codigo de actualizacion 'updateCode.id' es nulo");
            }
        }
    }

}
