/*
 * Robolectric tests for ListRequestActivity. With two stored requests the list shows one row per
 * request, and a request without a code shows the pending text in place of the code. Tapping a row
 * starts ItemRequestActivity with that request's id under key_id. With no stored requests the
 * empty-state message appears instead. Rows are found by their id text, not by position.
 */
package es.torlelor.android.certtool.view;

import static es.torlelor.android.certtool.AppTestSupport.clearRequests;
import static es.torlelor.android.certtool.AppTestSupport.storeRequest;
import static es.torlelor.android.certtool.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.torlelor.android.certtool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListRequestActivityTest {

    @Before
    public void setUp() throws Exception {
        clearRequests();
    }

    @Test
    public void listShowsStoredRequestsAndTapOpensIt() throws Exception {
        // One request has no code and one has a code, to cover both ways the code column is shown.
        storeRequest("12345678Z", "Garcia", "ana@example.com", null);
        storeRequest("X1234567L", "Lopez", "luis@example.com", "123456785");
        // Granted before the activity is built; the empty-list test does not grant them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ListRequestActivity activity = Robolectric.buildActivity(ListRequestActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listRequest);
        // The list fills asynchronously; two children means both rows are bound.
        waitUntil(() -> list.getChildCount() == 2);

        View pending = row(list, "12345678Z");
        View withCode = row(list, "X1234567L");
        // The row without a stored code shows the number_pending string instead of a code.
        assertEquals(activity.getString(R.string.number_pending), text(pending, R.id.requestCodeValue));
        assertEquals("Garcia", text(pending, R.id.surnameValue));
        assertEquals("123456785", text(withCode, R.id.requestCodeValue));
        // With requests present, the message view shows list_request_message rather than the
        // empty-state text.
        assertEquals(activity.getString(R.string.list_request_message), ((TextView) activity.findViewById(R.id.messageText)).getText().toString());

        withCode.performClick();

        // The click on the row is what records this started intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemRequestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("X1234567L", started.getStringExtra("key_id"));
    }

    @Test
    public void emptyListShowsEmptyStateText() throws Exception {
        ListRequestActivity activity = Robolectric.buildActivity(ListRequestActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.messageText);

        // The empty-state text is set after the asynchronous load finds nothing, hence the wait.
        waitUntil(() -> activity.getString(R.string.list_empty_request_message).equals(message.getText().toString()));
    }

    /**
     * Scans the bound children for the row whose id matches; an absent row fails with an
     * AssertionError naming the id.
     */
    private static View row(RecyclerView list, String id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (id.equals(text(list.getChildAt(i), R.id.userIdValue))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
