/*
 * Checks an identifier's format, then reports whether the send repository holds an entry for it.
 */
package es.torlelor.android.certtool.domine.usecase;

import es.torlelor.android.certtool.data.SendRepository;
import es.torlelor.android.certtool.domine.exception.SendRequestException;
import es.torlelor.android.certtool.domine.util.Validator;
import es.torlelor.android.certtool.domine.util.ValidatorRequestNif;

public class CheckExitRequestUseCase extends BaseUseCase<String, Boolean> {

    private static final int ILLEGAL_ID = 4000;
    private final ValidatorRequestNif validatorNif = new Validator();
    private final SendRepository sendRepository;

    public CheckExitRequestUseCase(SendRepository sendRepository) {
        this.sendRepository = sendRepository;
    }

    @Override
    public Boolean sync(String s) throws Exception {
        int valid = validatorNif.checkRequestNif(s);
        // Any validator result other than SUCCESS aborts with code 4000 before the repository is
        // queried, so the failure reaches onError instead of a false.
        if (valid != Validator.SUCCESS) {
            throw new SendRequestException("El identificador no es valido",
                    new IllegalArgumentException(), ILLEGAL_ID);
        }
        // True only when find returns a non-null entry.
        return sendRepository.find(s) != null;
    }
}
