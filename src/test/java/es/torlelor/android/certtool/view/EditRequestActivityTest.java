package es.torlelor.android.certtool.view;

import static es.torlelor.android.certtool.AppTestSupport.clearRequests;
import static es.torlelor.android.certtool.AppTestSupport.readRequest;
import static es.torlelor.android.certtool.AppTestSupport.startCaServer;
import static es.torlelor.android.certtool.AppTestSupport.storeRequest;
import static es.torlelor.android.certtool.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import castub.CaServer;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.cipher.CryptServices;
import es.torlelor.android.certtool.domine.cipher.GeneratorDeviceKey;
import es.torlelor.android.certtool.view.util.CharSequenceHelp;
import es.torlelor.android.certtool.view.util.KeyWatcherAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditRequestActivityTest {

    /**
     * Its check letter is valid, so the form accepts it.
     */
    private static final String NIF = "12345678Z";

    private CaServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before anything uses the network, and clearing keeps earlier
        // tests' rows out of each test.
        server = startCaServer();
        clearRequests();
    }

    @Test
    public void newRequestIsSentStoredAndShown() throws Exception {
        EditRequestActivity activity = Robolectric.buildActivity(EditRequestActivity.class).setup().get();
        fillAndSend(activity, NIF, "Garcia", "ana@example.com");

        // Sending first shows the conditions dialog; its HTML shows as formatted text, with no
        // tags left.
        AlertDialog conditions = latestDialog();
        assertTrue(message(conditions).contains("certificado personal"));
        assertFalse(message(conditions).contains("<b>"));
        // Only accepting the conditions sends the request.
        conditions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The next screen starts only after the request is sent and stored, so waiting for it
        // covers both.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        CertificateRequest stored = readRequest(NIF);
        assertEquals("ana@example.com", stored.getEmail());
        // The stored key must decode with this device's key, as built from the app's
        // GeneratorDeviceKey.
        assertNotNull(new CryptServices(new GeneratorDeviceKey(RuntimeEnvironment.getApplication()))
                .decodePkcs8(stored.getP8()));
        assertNotNull(server.requestCode(NIF));
        assertTrue(activity.isFinishing());

        // Builds the success screen from the very intent the form started.
        SuccessfulRequestActivity screen = Robolectric.buildActivity(SuccessfulRequestActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(NIF, text(screen, R.id.userIdValue));
        assertEquals("Garcia", text(screen, R.id.surnameValue));
        assertEquals("ana@example.com", text(screen, R.id.emailValue));
        // The stored date appears in the form CharSequenceHelp gives it.
        assertEquals(CharSequenceHelp.formatDate(stored.getDate()), text(screen, R.id.dateValue));
        assertTrue(text(screen, R.id.helpRequestCodeText).contains("ana@example.com"));

        // Help opens an https page through ACTION_VIEW.
        screen.findViewById(R.id.action_help).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https", help.getData().getScheme());

        // Done goes back to MainActivity and closes the success screen.
        screen.findViewById(R.id.action_done).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void invalidNifShowsIdErrorAndSendsNothing() throws Exception {
        EditRequestActivity activity = Robolectric.buildActivity(EditRequestActivity.class).setup().get();
        TextInputLayout userId = activity.findViewById(R.id.userIdInput);
        fillAndSend(activity, "12345678A", "Garcia", "ana@example.com");
        // Idles the main looper so the validation result reaches the views before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.error_id_title), userId.getError());
        // No dialog and no stored row: validation stops the send before the conditions step.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(readRequest("12345678A"));

        // Typing clears the error; leaving the field checks it again.
        userId.getEditText().requestFocus();
        // Typing clears the error at once; moving focus to the surname field checks the
        // seven-digit id again and refuses it.
        userId.getEditText().setText("1234567");
        assertNull(userId.getError());
        activity.findViewById(R.id.surnameInput).requestFocus();
        assertEquals(activity.getString(R.string.error_id_title), userId.getError());
    }

    @Test
    public void storedIdAsksToOverride() throws Exception {
        // The stored row has a code, so the test can show that overriding replaces the row instead
        // of merging into it.
        storeRequest(NIF, "Lopez", "old@example.com", "123456785");
        EditRequestActivity activity = Robolectric.buildActivity(EditRequestActivity.class).setup().get();
        fillAndSend(activity, NIF, "Garcia", "ana@example.com");

        AlertDialog override = latestDialog();
        assertEquals(activity.getString(R.string.edit_dialog_override_message, NIF), message(override));
        override.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the override dialog gives way to the conditions dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != override);
        AlertDialog conditions = latestDialog();
        assertTrue(message(conditions).contains("certificado personal"));
        conditions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        CertificateRequest stored = readRequest(NIF);
        assertEquals("Garcia", stored.getSurname());
        // The new row has no code: the earlier code is gone with the old row.
        assertNull(stored.getCode());
    }

    @Test
    public void noConnectionShowsDialogAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connection error comes before the conditions dialog; neither
        // the database nor the server receives anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        EditRequestActivity activity = Robolectric.buildActivity(EditRequestActivity.class).setup().get();
        fillAndSend(activity, "87654321X", "Garcia", "ana@example.com");

        assertEquals(activity.getString(R.string.error_internet_message), message(latestDialog()));
        assertNull(readRequest("87654321X"));
        assertNull(server.requestCode("87654321X"));
    }

    @Test
    public void serverRefusalShowsSendErrorAndTheForm() throws Exception {
        EditRequestActivity activity = Robolectric.buildActivity(EditRequestActivity.class).setup().get();
        // A blank surname passes the form's check; the server refuses it.
        fillAndSend(activity, NIF, " ", "ana@example.com");
        AlertDialog conditions = latestDialog();
        conditions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits for the conditions dialog to close, then for the send error. The form becomes
        // visible again so the user can correct it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != conditions);
        assertEquals(activity.getString(R.string.error_send_request_message), message(latestDialog()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.requestEditForm).getVisibility());
        assertNull(readRequest(NIF));
    }

    @Test
    public void recreatedWhileSendingWaitsForTheRequest() throws Exception {
        ActivityController<EditRequestActivity> controller =
                Robolectric.buildActivity(EditRequestActivity.class).setup();
        fillAndSend(controller.get(), NIF, "Garcia", "ana@example.com");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One idle starts the send before the recreate.
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        EditRequestActivity activity = controller.get();
        // The new instance shows progress and still gets the result of the send started by the old
        // one, then finishes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(readRequest(NIF));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyboardClosedUnderAStatusBarIsReportedHidden() {
        // The content lies below a 63 px status bar; the visible frame is in screen coordinates.
        Rect visible = new Rect(0, 0, 1080, 1100);
        // Overriding the visible frame lets the test set where the keyboard's edge falls.
        FrameLayout content = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(visible);
            }
        };
        // The content spans y 63 to 1920, a height of 1857. With the frame bottom at 1100, 820 px
        // of it lie below the frame, which is reported as shown. With the bottom at 1920, none
        // does, even though the frame is 63 px taller than the content, and that is reported as
        // hidden.
        content.layout(0, 63, 1080, 1920);
        List<Boolean> shown = new ArrayList<>();
        KeyWatcherAdapter watcher = new KeyWatcherAdapter(content);
        watcher.setKeyWatcher(shown::add);

        watcher.onGlobalLayout();
        visible.bottom = 1920;
        watcher.onGlobalLayout();

        // One report for each layout pass, in order.
        assertEquals(List.of(true, false), shown);
    }

    /**
     * Sets the three fields, then presses send.
     */
    private static void fillAndSend(EditRequestActivity activity, String id, String surname, String email) {
        ((TextInputLayout) activity.findViewById(R.id.userIdInput)).getEditText().setText(id);
        ((TextInputLayout) activity.findViewById(R.id.surnameInput)).getEditText().setText(surname);
        ((TextInputLayout) activity.findViewById(R.id.emailInput)).getEditText().setText(email);
        activity.findViewById(R.id.sendRequestButton).performClick();
    }

    private static AlertDialog latestDialog() throws InterruptedException {
        // Dialogs open after background work, so this waits for one that is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // An AlertDialog shows its message in android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(SuccessfulRequestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
