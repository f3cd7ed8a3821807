/*
 * Tests Validator. Spanish ids (NIF, NIE, CIF) and their check characters, missing or malformed
 * ids, the nine-digit request code with its check digit, and the e-mail format are each mapped to
 * their result codes.
 */
package es.torlelor.android.certtool.domine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {

    /**
     * The result checkRequestNif gives for a refused CIF, held here as its number.
     */
    private static final int ERROR_FORMAT_CIF = -4;

    private final Validator validator = new Validator();

    @Test
    public void nifAndNieNeedTheirCheckLetter() {
        // The check letter follows the number mod 23: 12345678 % 23 = 14 gives Z.
        assertEquals(Validator.SUCCESS, validator.checkRequestNif("12345678Z"));
        // Dots, a dash and a lower-case letter are accepted around the same number.
        assertEquals(Validator.SUCCESS, validator.checkRequestNif("12.345.678-z"));
        // X counts as 0: 1234567 % 23 = 19 gives L.
        assertEquals(Validator.SUCCESS, validator.checkRequestNif("X1234567L"));
        // Y and Z stand for 1 and 2: 11234567 % 23 = 10 -> X, 21234567 % 23 = 1 -> R.
        assertEquals(Validator.SUCCESS, validator.checkRequestNif("Y1234567X"));
        assertEquals(Validator.SUCCESS, validator.checkRequestNif("Z1234567R"));
        // Right length but wrong letter: 12345678 calls for Z.
        assertEquals(Validator.ERROR_FORMAT_NIF, validator.checkRequestNif("12345678A"));
        // X1234567 calls for L, not Z.
        assertEquals(Validator.ERROR_FORMAT_NIF, validator.checkRequestNif("X1234567Z"));
        // Nine digits and no letter.
        assertEquals(Validator.ERROR_FORMAT_NIF, validator.checkRequestNif("123456789"));
    }

    @Test
    public void cifNeedsOrganizationLetterAndControl() {
        // Digit control (B) and letter control (Q).
        assertEquals(Validator.SUCCESS, validator.checkRequestNif("B12345674"));
        // 2826000 gives 8 + 14 = 22, and 10 - 2 = 8. As a letter, 8 is H.
        assertEquals(Validator.SUCCESS, validator.checkRequestNif("Q2826000H"));
        assertEquals(ERROR_FORMAT_CIF, validator.checkRequestNif("B12345675"));
        assertEquals(ERROR_FORMAT_CIF, validator.checkRequestNif("Q2826000A"));
        // T is no organization letter, even with the control digit B12345674 has.
        assertEquals(ERROR_FORMAT_CIF, validator.checkRequestNif("T12345674"));
        // A letter among the seven digits.
        assertEquals(ERROR_FORMAT_CIF, validator.checkRequestNif("B12A45674"));
    }

    @Test
    public void missingOrMisshapenIdIsRefused() {
        assertEquals(Validator.ERROR_NULL, validator.checkRequestNif(null));
        assertEquals(Validator.ERROR_NULL, validator.checkRequestNif(""));
        // Seven digits before the letter is one too few.
        assertEquals(Validator.ERROR_FORMAT_NIF, validator.checkRequestNif("1234567Z"));
        // Nine digits before the letter is one too many.
        assertEquals(Validator.ERROR_FORMAT_NIF, validator.checkRequestNif("123456789Z"));
    }

    @Test
    public void requestCodeIsNineDigitsWithCheckDigit() {
        // The check digit is 7 minus the first eight digits mod 7: 12345678 % 7 = 2, and 7 - 2 =
        // 5.
        assertTrue(validator.checkRequestCode("123456785"));
        // 0 % 7 = 0 gives the check digit 7, never 0.
        assertTrue(validator.checkRequestCode("000000007"));
        assertFalse(validator.checkRequestCode("000000000"));
        // The check digit should be 5, not 9.
        assertFalse(validator.checkRequestCode("123456789"));
        // Eight, ten and non-digit codes are refused by length or character.
        assertFalse(validator.checkRequestCode("12345678"));
        assertFalse(validator.checkRequestCode("1234567855"));
        assertFalse(validator.checkRequestCode("12345678a"));
        assertFalse(validator.checkRequestCode(""));
    }

    @Test
    public void emailNeedsUserDomainAndTopLevel() {
        assertTrue(validator.checkEmail("ana.garcia@example.com"));
        // No top-level domain.
        assertFalse(validator.checkEmail("ana@example"));
        // A one-letter top-level domain is refused.
        assertFalse(validator.checkEmail("ana@example.c"));
        assertFalse(validator.checkEmail("ana?@example.com"));
        // Characters such as ? or a space in the user part are refused.
        assertFalse(validator.checkEmail("ana garcia@example.com"));
        assertFalse(validator.checkEmail(""));
        assertFalse(validator.checkEmail(null));
    }
}
