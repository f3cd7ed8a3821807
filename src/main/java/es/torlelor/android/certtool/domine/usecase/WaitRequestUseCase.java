/*
 * Polls the repository until a request for userId appears, giving up with IOException after a
 * fixed number of attempts. A repository failure ends the wait at once as IOException.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.IRequestRepository;

import java.io.IOException;

public class WaitRequestUseCase extends BaseUseCase<String, CertificateRequest>{
    private static final int MAX_NUMBER_ATTEMPT = 120;
    private final IRequestRepository repository;

    public WaitRequestUseCase(IRequestRepository repository) {
        this.repository = repository;
    }

    @Override
    public CertificateRequest sync(String userId) throws Exception {
        CertificateRequest request = null;

        // Up to 120 reads with a 1000 ms sleep after each null one, so about 120 seconds at most.
        // For example, if the third read succeeds, the call has slept twice, about 2 s.
        for(int i=0; i < MAX_NUMBER_ATTEMPT; i++) {
            try {
                request = repository.read(userId);
                if (request != null) {
                    break;
                } else {
                    // An interrupt during the sleep is caught and ignored, so polling continues to
                    // the attempt limit.
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {}
                }
            } catch (Throwable e){
                throw new IOException(e);
            }
        }

        if(request == null) {
            throw new IOException("El objeto de peticion 'request' es nulo");
        }

        return request;
    }
}
