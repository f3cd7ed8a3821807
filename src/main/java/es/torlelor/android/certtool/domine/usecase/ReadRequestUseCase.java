/*
 * Reads the stored certificate request for a userId and guarantees a non-null result: a missing
 * request or any repository failure surfaces as IOException.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.IRequestRepository;

import java.io.IOException;

public class ReadRequestUseCase extends BaseUseCase<String, CertificateRequest>{

    private final IRequestRepository repository;

    public ReadRequestUseCase(IRequestRepository repository) {
        this.repository = repository;
    }

    @Override
    public CertificateRequest sync(String userId) throws Exception {
        final CertificateRequest request;
        try {
            request = repository.read(userId);
        } catch (Throwable e) {
            throw new IOException(e);
        }

        if(request == null) {
            throw new IOException("El objeto peticion 'request' es nulo");
        }

        return request;
    }
}
