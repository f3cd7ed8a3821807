package es.torlelor.android.certtool.domine.util;

/**
 * In Validator, valid means nine digits whose last is a check digit.
 */
public interface ValidatorRequestCode {
    /**
     * Description: Validation of form field.
     *
     * @return True if is valid and false if not.
     */
    boolean checkRequestCode(String p10CodeField);
}
