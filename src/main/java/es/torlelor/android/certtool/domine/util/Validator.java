/*
 * Validates three kinds of form input: a nine-digit request code with a modulo-7 check digit, a
 * NIF/NIE or CIF identifier, and an email address. The methods keep no state, so one instance
 * serves all three interfaces. The identifier check first normalizes its input, then branches on
 * the first character and returns one of the int status constants rather than a boolean.
 */
package es.torlelor.android.certtool.domine.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator implements ValidatorRequestCode, ValidatorRequestNif, ValidatorEmail {
    static final int ERROR_NULL = -1;
    static final int ERROR_FORMAT_NIF = -2;
    public static final int SUCCESS = 1;
    private static final int ERROR_FORMAT_CIF = -4;

    /**
     * Size of the NIF check-letter table; a number modulo this value indexes one letter.
     */
    private static final int LETTERS_LENGTH = 23;
    private static final int REQUEST_CODE_SIZE = 9;


    @Override
    public boolean checkRequestCode(String requestCode) {
        // Only all-digit strings of exactly nine characters can pass; anything else falls through
        // to false.
        if (requestCode.matches("[0-9]+")) {
            if (requestCode.length() == REQUEST_CODE_SIZE) {
                // Last digit is a check digit: 7 minus the first eight digits modulo 7
                int code = Integer.parseInt(requestCode.substring(0, requestCode.length() - 1));
                // Ranges from 1 to 7, so a final digit of 0, 8 or 9 never matches. Example: the
                // first eight digits 12345678 give 12345678 % 7 = 2 and 7 - 2 = 5, so 123456785 is
                // valid.
                int reminder = (7 - code % 7);
                return Integer.parseInt(requestCode.substring(requestCode.length() - 1)) == reminder;
            }
        }
        return false;
    }

    @Override
    public int checkRequestNif(String nif) {
        if (nif == null || "".equals(nif)) {
            return ERROR_NULL;
        }
        // Separators are stripped before the length check, so "1234-5678 Z" counts as nine
        // characters.
        nif = nif.replace(" ", "");
        nif = nif.replace("-", "");
        nif = nif.replace(".", "");
        nif = nif.replace("_", "");

        nif = nif.toUpperCase(new Locale("ES"));

        if (nif.length() != 9) {
            return ERROR_FORMAT_NIF;
        }

        Pattern pattern;
        Matcher matcher;
        // Values that start with a digit or with X, Y or Z take the check-letter path. X, Y and Z
        // become 0, 1 and 2 so that the whole number can be parsed.
        if (nif.startsWith("X") || nif.startsWith("Y") || nif.startsWith("Z") || nif.substring(0, 1).matches("[0-9]")) {
            String value = nif;
            if (nif.startsWith("X"))
                value = "0" + nif.substring(1, nif.length());
            else if (nif.startsWith("Y"))
                value = "1" + nif.substring(1, nif.length());
            else if (nif.startsWith("Z"))
                value = "2" + nif.substring(1, nif.length());

            pattern = Pattern.compile("(\\d{1,8})([TRWAGMYFPDXBNJZSQVHLCKEtrwagmyfpdxbnjzsqvhlcke])");
            matcher = pattern.matcher(value);
            if (matcher.matches()) {
                String letter = matcher.group(2);
                String letters = "TRWAGMYFPDXBNJZSQVHLCKE";

                // Example: 12345678 % 23 = 14, and index 14 of the table is Z, so 12345678Z
                // passes.
                int reminder = Integer.parseInt(matcher.group(1)) % LETTERS_LENGTH;
                char reminderLetter = letters.substring(reminder, reminder + 1).charAt(0);

                if (!String.valueOf(reminderLetter).equalsIgnoreCase(letter)) {
                    return ERROR_FORMAT_NIF;
                }
            } else {
                return ERROR_FORMAT_NIF;
            }
        } else {
            pattern = Pattern.compile("[A-Z]\\d{7}[A-Z0-9]");
            matcher = pattern.matcher(nif);
            if (!matcher.matches())
                return ERROR_FORMAT_CIF;

            String nifDos = nif.substring(0, 1);
            String nifNueve = nif.substring(8, 9);

            String letrasOrg = "ABCDEFGHJKLMNPQRSUVW";

            if (!letrasOrg.contains(nifDos)) return ERROR_FORMAT_CIF;

            int sumaPar = 0;
            int sumaImpar = 0;

            // Indexes 2, 4 and 6 are added unchanged. The pattern above makes indexes 1 to 7
            // digits.
            sumaPar += Integer.parseInt(nif.substring(2, 3));
            sumaPar += Integer.parseInt(nif.substring(4, 5));
            sumaPar += Integer.parseInt(nif.substring(6, 7));

            // Odd positions are doubled and their digits added
            for (int i = 1; i < 8; i += 2) {
                int modulo = Integer.parseInt(nif.substring(i, i + 1));
                modulo *= 2;

                if (modulo < 10) sumaImpar += modulo;
                else {
                    String temp = String.valueOf(modulo);
                    sumaImpar += Integer.parseInt(temp.substring(0, 1));
                    sumaImpar += Integer.parseInt(temp.substring(1, 2));
                }
            }

            int control = (sumaPar + sumaImpar) % 10;
            // Ten minus the last digit of the total, with 10 folded back to 0: a total of 23 gives
            // 7, and a total of 30 gives 0.
            control = (10 - control) % 10;

            String letrasMod = "KLMNPQRSW";
            String controlC;
            if (letrasMod.contains(nifDos)) {
                // Control character is a letter: 1 -> 'A' ... 10 -> 'J'
                byte[] temp = new byte[1];
                // Zero becomes 10 so that the mapping yields J. Adding 64 turns 1 to 10 into the
                // ASCII codes of A to J.
                if (control == 0) control = 10;

                temp[0] = Integer.valueOf(control + 64).byteValue();
                controlC = new String(temp);

                if (!nifNueve.equals(controlC))
                    return ERROR_FORMAT_CIF;
            } else {
                String digits = "0123456789";

                // A letter in the last position gives indexOf -1, which never equals a control
                // value of 0 to 9.
                if (control != digits.indexOf(nifNueve))
                    return ERROR_FORMAT_CIF;
            }
        }
        return SUCCESS;
    }

    @Override
    public boolean checkEmail(String email) {
        if (email == null || email.isEmpty() || email.contains("?")) {
            return false;
        } else {
            // Requires one or more dot-terminated domain labels and a final part of at least two
            // letters, ignoring case.
            return Pattern.compile("^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE).matcher(email).matches();
        }
    }
}
