package es.torlelor.android.certtool.domine.util;

/**
 * Validator returns negative codes on failure and SUCCESS (1) on acceptance.
 */
public interface ValidatorRequestNif {
    /**
     * Description: Validation of Nif field.
     *
     * @return ERROR_NULL if is null, ERROR_FORMAT_NIF or ERROR_FORMAT_CIF if is not valid and
     * success if nif is correct
     */
    int checkRequestNif(String nifField);
}
