/*
 * Turns a string of epoch milliseconds into a medium-length date in the default locale.
 */
package es.torlelor.android.certtool.view.util;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.util.Date;

public final class CharSequenceHelp {

    public static String formatDate(@NonNull String requestDate) {

        long date;
        try {
            date = Long.valueOf(requestDate);
        } catch (Exception e) {
            // Text that is not a long, such as "abc", shows today's date instead.
            date = System.currentTimeMillis();
        }

        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(date));
    }


}
