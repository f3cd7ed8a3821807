/*
 * Deletes a request through the repository's delete and reports true when no throwable escapes.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.domine.IRequestRepository;

import java.io.IOException;

public class DeleteRequestUseCase extends BaseUseCase<String, Boolean> {

    private final IRequestRepository repository;

    public DeleteRequestUseCase(IRequestRepository repository) {
        this.repository = repository;
    }

    @Override
    public Boolean sync(String s) throws Exception {
        try {
            repository.delete(s);
            return true;
        }catch (Throwable t){
            // Every throwable, errors included, becomes an IOException before reaching onError.
            throw new IOException(t);
        }
    }
}
