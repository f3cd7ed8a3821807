/*
 * Robolectric tests for InstallActivity, opened with a three-byte PKCS#12 and the same request id
 * that setUp stores. Tapping Next starts the KeyChain install intent, which carries the bytes
 * unchanged. The tests then play back the installer's answer through the activity's shadow. An OK
 * answer deletes the stored request, retitles the bar and swaps to the result card, and that card
 * survives recreation. A cancelled answer keeps the request and the default card.
 */
package es.torlelor.android.certtool.view;

import static es.torlelor.android.certtool.AppTestSupport.clearRequests;
import static es.torlelor.android.certtool.AppTestSupport.readRequest;
import static es.torlelor.android.certtool.AppTestSupport.storeRequest;
import static es.torlelor.android.certtool.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.security.KeyChain;
import android.view.View;
import android.widget.TextView;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.domine.entity.EncodePkcs12;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InstallActivityTest {

    /**
     * Used both as the stored row's id and as the request id inside EncodePkcs12, so a delete
     * after an OK result hits the row stored in setUp.
     */
    private static final String USER_ID = "12345678Z";
    /**
     * Arbitrary bytes that are never parsed; the test only checks that they reach the KeyChain
     * intent byte for byte.
     */
    private static final byte[] PKCS12 = {1, 2, 3};

    @Before
    public void setUp() throws Exception {
        // Clearing first means readRequest sees only the row stored next, whatever earlier tests
        // left behind.
        clearRequests();
        storeRequest(USER_ID, "Garcia", "ana@example.com", "123456785");
    }

    /** Opens the screen with the extras ItemRequestActivity gives it, without a copy, and taps Next. */
    private ActivityController<InstallActivity> openAndInstall() {
        // The password 12345678 given here is the value the first test expects to see in
        // defaultPasswordNumber.
        Intent intent = InstallActivity.getIntent(RuntimeEnvironment.getApplication(),
                new EncodePkcs12(PKCS12, "alias", "12345678", null, USER_ID));
        ActivityController<InstallActivity> controller =
                Robolectric.buildActivity(InstallActivity.class, intent).setup();
        // Next is what launches the KeyChain install intent, which each test then takes with
        // getNextStartedActivityForResult.
        controller.get().findViewById(R.id.defaultNextButton).performClick();
        return controller;
    }

    @Test
    public void okResultDeletesRequestAndShowsResult() throws Exception {
        ActivityController<InstallActivity> controller = openAndInstall();
        InstallActivity activity = controller.get();
        assertEquals("12345678",
                ((TextView) activity.findViewById(R.id.defaultPasswordNumber)).getText().toString());

        // The recorded launch is taken off the shadow's queue; its intent is fed back to
        // receiveResult so the shadow can match the result to the request.
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(KeyChain.createInstallIntent().getAction(), install.getAction());
        assertArrayEquals(PKCS12, install.getByteArrayExtra(KeyChain.EXTRA_PKCS12));

        // Handling the OK result finishes asynchronously, so the test waits for the result card to
        // become visible before checking the row and the title.
        shadowOf(activity).receiveResult(install, Activity.RESULT_OK, null);
        View result = activity.findViewById(R.id.resultCardView);
        waitUntil(() -> result.getVisibility() == View.VISIBLE);
        assertNull(readRequest(USER_ID));
        assertEquals(activity.getString(R.string.install_title_installed),
                activity.getSupportActionBar().getTitle().toString());

        // Recreation goes through saved state, so the result card staying visible and the default
        // card staying gone shows the finished state is restored rather than reset.
        activity = controller.recreate().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultCardView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.defaultCardView).getVisibility());
    }

    @Test
    public void cancelledResultLeavesRequestStored() throws Exception {
        InstallActivity activity = openAndInstall().get();
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;

        // Idling the main looper runs any posted work, so the following checks see the settled
        // screen after a cancel, with nothing deleted.
        shadowOf(activity).receiveResult(install, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(readRequest(USER_ID));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.defaultCardView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.resultCardView).getVisibility());
    }
}
