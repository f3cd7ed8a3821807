/*
 * Robolectric tests for MainActivity's request-list button. The label shows how many requests are
 * stored, and the button is enabled only when that count is above zero. After
 * showErrorRequestList, a stop and restart reloads the count, and the button is again enabled and
 * clickable.
 */
package es.torlelor.android.certtool.view;

import static es.torlelor.android.certtool.AppTestSupport.clearRequests;
import static es.torlelor.android.certtool.AppTestSupport.storeRequest;
import static es.torlelor.android.certtool.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import es.torlelor.android.certtool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        clearRequests();
    }

    @Test
    public void listButtonCountsStoredRequests() throws Exception {
        storeRequest("12345678Z", "Garcia", "ana@example.com", null);
        storeRequest("X1234567L", "Lopez", "luis@example.com", "123456785");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button listButton = activity.findViewById(R.id.requestListButton);

        // The count is loaded asynchronously, so the test waits for the label to contain 2.
        waitUntil(() -> listButton.getText().toString().contains("2"));
        assertTrue(listButton.isEnabled());
    }

    @Test
    public void listButtonDisabledWithoutRequests() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button listButton = activity.findViewById(R.id.requestListButton);

        waitUntil(() -> !listButton.isEnabled());
        // With nothing stored the label is label_request_list_size formatted with 0.
        assertEquals(activity.getString(R.string.label_request_list_size, 0), listButton.getText().toString());
        assertFalse(listButton.isEnabled());
    }

    @Test
    public void listButtonTakesClicksAgainAfterAFailedLoad() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Button listButton = activity.findViewById(R.id.requestListButton);
        // Waiting for the initial empty load first ensures the later wait observes the reload, not
        // the first load.
        waitUntil(() -> !listButton.isEnabled());

        // Called directly, as a failed load would, with an arbitrary IOException.
        activity.showErrorRequestList(new IOException("lectura fallida"));
        // Stored after the error, so only the reload during the restart below can find it.
        storeRequest("12345678Z", "Garcia", "ana@example.com", null);
        // The stop and restart drive the reload that the test expects to show one request.
        controller.pause().stop().restart().start().resume();

        waitUntil(() -> listButton.getText().toString().contains("1"));
        assertTrue(listButton.isEnabled());
        // Clickable is checked as well as enabled, since the error path must leave the button
        // taking clicks.
        assertTrue(listButton.isClickable());
    }
}
