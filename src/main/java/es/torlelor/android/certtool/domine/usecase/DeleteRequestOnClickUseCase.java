/*
 * Deletes a request through the repository's deleteOnClick and reports true when no throwable
 * escapes.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.domine.IRequestRepository;

import java.io.IOException;

public class DeleteRequestOnClickUseCase extends BaseUseCase<String, Boolean> {

    private final IRequestRepository repository;

    public DeleteRequestOnClickUseCase(IRequestRepository repository) {
        this.repository = repository;
    }

    @Override
    public Boolean sync(String s) throws Exception {
        try {
            repository.deleteOnClick(s);
            return true;
        }catch (Throwable t){
            // Any throwable, errors included, is rethrown as an IOException, so onError always
            // sees that one type.
            throw new IOException(t);
        }
    }
}
