package es.torlelor.android.certtool.domine.util;

/**
 * Validator's implementation returns false for null or empty addresses.
 */
public interface ValidatorEmail {

    /**
     * Description: Validation of Email.
     *
     * @return True if is valid and false if not.
     */
    boolean checkEmail(String email);
}
