/*
 * Returns every stored certificate request, wrapping any repository failure, including Errors, in
 * a checked Exception.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.IRequestRepository;

import java.util.List;

public class UpdateRequestListUseCase extends BaseUseCase<Void, List<CertificateRequest>> {

    private final IRequestRepository repository;

    public UpdateRequestListUseCase(IRequestRepository repository) {
        this.repository = repository;
    }

    @Override
    public synchronized List<CertificateRequest> sync(Void o) throws Exception {
        try {
            return repository.getAll();
        } catch (Throwable throwable) {
            throw new Exception(throwable);
        }
    }
}
