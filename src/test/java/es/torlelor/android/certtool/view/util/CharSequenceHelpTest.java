/*
 * Tests CharSequenceHelp.formatDate: a string of epoch milliseconds formats as the default medium
 * date, and an unparsable string formats as the current date.
 */
package es.torlelor.android.certtool.view.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class CharSequenceHelpTest {

    @Test
    public void storedMillisShowAsDateAndBadValueAsToday() {
        Calendar day = Calendar.getInstance();
        day.set(2020, Calendar.MARCH, 15, 12, 0);
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);

        assertEquals(format.format(day.getTime()), CharSequenceHelp.formatDate(String.valueOf(day.getTimeInMillis())));
        // 12ab is not a number, so the result must equal today's date in the same format.
        assertEquals(format.format(new Date()), CharSequenceHelp.formatDate("12ab"));
    }
}
