/*
 * Robolectric tests for ItemRequestActivity, each opened by setUp on one stored request that has
 * no code and waited on until its fields show. Typing a code is validated on screen. An accepted
 * code is saved asynchronously, so the tests wait for the status message before reading the row.
 * Delete asks before removing and closing. The terms dialog and the debug dialog fill their text,
 * and the conditions and copy choices survive recreation. A direct ReadRequestUseCase test shows
 * that cancel drops a pending delivery.
 */
package es.torlelor.android.certtool.view;

import static es.torlelor.android.certtool.AppTestSupport.clearRequests;
import static es.torlelor.android.certtool.AppTestSupport.dao;
import static es.torlelor.android.certtool.AppTestSupport.readRequest;
import static es.torlelor.android.certtool.AppTestSupport.storeRequest;
import static es.torlelor.android.certtool.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.data.RequestRepository;
import es.torlelor.android.certtool.domine.cipher.GeneratorDeviceKey;
import es.torlelor.android.certtool.domine.usecase.Callback;
import es.torlelor.android.certtool.domine.usecase.ReadRequestUseCase;
import es.torlelor.android.certtool.view.dialog.DebugDialog;
import es.torlelor.android.certtool.view.dialog.TermsUseDialog;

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
public class ItemRequestActivityTest {

    /**
     * Serves both as the stored row's id and as the extra that ItemRequestActivity.getIntent puts
     * in the intent.
     */
    private static final String ID = "12345678Z";

    /**
     * Kept so a test can call recreate; activity is then reassigned to the new instance.
     */
    private ActivityController<ItemRequestActivity> controller;
    private ItemRequestActivity activity;

    @Before
    public void setUp() throws Exception {
        clearRequests();
        // The code is null, so the screen starts with no saved code, which the typing tests need
        // to see a save or its absence.
        storeRequest(ID, "Garcia", "ana@example.com", null);
        open();
    }

    @Test
    public void typedValidCodeIsSaved() throws Exception {
        // Saving happens off the main thread; the OK message is the signal that readRequest will
        // now return the code.
        typeCode("123456785");

        waitUntil(() -> codeMessage().equals(activity.getString(R.string.item_request_code_ok)));
        assertEquals("123456785", readRequest(ID).getCode());
    }

    @Test
    public void deleteAsksThenRemovesRequestAndCloses() throws Exception {
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigation);
        // Selecting delete only opens a confirmation; the row survives until the positive button
        // is clicked.
        navigation.setSelectedItemId(R.id.action_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Finishing is used as the sign the delete completed, after which the row must be gone.
        waitUntil(activity::isFinishing);
        assertNull(readRequest(ID));
    }

    @Test
    public void wrongCheckDigitShowsErrorAndSavesNothing() throws Exception {
        // A four-digit entry gets the warning at once (checked without waiting) and triggers no
        // save.
        typeCode("1234");
        assertEquals(activity.getString(R.string.item_request_code_warning), codeMessage());

        // Nine digits that fail validation give the error message after the asynchronous check,
        // and the stored code stays null.
        typeCode("123456789");

        waitUntil(() -> codeMessage().equals(activity.getString(R.string.item_request_code_error)));
        assertNull(readRequest(ID).getCode());
    }

    @Test
    public void seeConditionsShowsTermsOfUse() throws Exception {
        activity.findViewById(R.id.seeConditionsButton).performClick();

        // The dialog is added through the fragment manager asynchronously, so the test waits for
        // the tagged fragment before reading its text.
        waitUntil(() -> dialog(TermsUseDialog.class) != null);
        TextView terms = dialog(TermsUseDialog.class).getView().findViewById(R.id.htmlMessage);
        assertTrue(terms.getText().toString().contains("Condiciones de uso del certificado"));
    }

    @Test
    public void copySwitchOffAsksFirstAndBothChoicesSurviveRecreation() throws Exception {
        CheckBox accept = activity.findViewById(R.id.conditionsCheckBox);
        SwitchCompat copy = activity.findViewById(R.id.copyCheckBox);
        // The conditions are accepted first, then tapping the copy switch opens a question dialog.
        // After its negative button and an idle main looper, the switch is unchecked.
        accept.performClick();
        copy.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(copy.isChecked());

        // The new instance reloads the request asynchronously; waiting for the id ensures the
        // restored check states are read after loading.
        activity = controller.recreate().get();

        waitUntil(() -> ID.equals(text(R.id.userIdValue)));
        assertTrue(((CheckBox) activity.findViewById(R.id.conditionsCheckBox)).isChecked());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.copyCheckBox)).isChecked());
    }

    @Test
    public void debugDialogShowsDeviceIdAndRequestJson() throws Exception {
        // Shown directly with the request id, without going through the screen's menu.
        DebugDialog.newInstance(ID).show(activity.getSupportFragmentManager());

        // Both conditions are needed because the fragment exists before its text is filled by an
        // asynchronous read.
        waitUntil(() -> dialog(DebugDialog.class) != null
                && !((TextView) dialog(DebugDialog.class).getView().findViewById(R.id.htmlMessage)).getText().toString().isEmpty());
        String shown = ((TextView) dialog(DebugDialog.class).getView().findViewById(R.id.htmlMessage)).getText().toString();
        // The text is the device id from GeneratorDeviceKey, a newline, then the request as JSON,
        // whose id and email fields are checked next.
        assertTrue(shown.startsWith(new GeneratorDeviceKey(activity).getDeviceId() + "\n{"));
        assertTrue(shown.contains("\"id\":\"" + ID + "\""));
        assertTrue(shown.contains("\"email\":\"ana@example.com\""));
    }

    @Test
    public void readCancelledBeforeANewReadDeliversNothing() throws Exception {
        // A use case of its own over the shared dao, not the activity's, so only these two runs
        // can deliver to the list.
        ReadRequestUseCase read = new ReadRequestUseCase(new RequestRepository(dao()));
        List<String> delivered = new ArrayList<>();

        // cancel between the two executes must stop the first run's delivery while still letting
        // the second deliver.
        read.execute(ID, deliverTo(delivered, "first"));
        read.cancel();
        read.execute(ID, deliverTo(delivered, "second"));

        // A cancelled run gives no signal, so the test waits a fixed 300 ms to give a late first
        // delivery time to show up.
        long settled = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(List.of("second"), delivered);
    }

    /**
     * Records the run's label on success and the label plus the exception on error, so an error or
     * an extra delivery shows as a list mismatch.
     */
    private static Callback<CertificateRequest> deliverTo(List<String> delivered, String run) {
        return new Callback<CertificateRequest>() {
            @Override
            public void onSuccess(CertificateRequest value) {
                delivered.add(run);
            }

            @Override
            public void onError(Throwable e) {
                delivered.add(run + " " + e);
            }
        };
    }

    /**
     * Loading is asynchronous; the id field showing ID marks the end of the load, after which
     * email and surname are checked.
     */
    private void open() throws Exception {
        controller = Robolectric.buildActivity(ItemRequestActivity.class,
                ItemRequestActivity.getIntent(RuntimeEnvironment.getApplication(), ID)).setup();
        activity = controller.get();
        waitUntil(() -> ID.equals(text(R.id.userIdValue)));
        assertEquals("ana@example.com", text(R.id.emailValue));
        assertEquals("Garcia", text(R.id.surnameValue));
    }

    private void typeCode(String code) {
        ((EditText) activity.findViewById(R.id.editTextRequestNumber)).setText(code);
    }

    private String codeMessage() {
        return text(R.id.textMessageRequestNumber);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Dialogs are looked up by their simple class name as tag; when none is added the cast of null
     * returns null, which the waits rely on.
     */
    private <T extends DialogFragment> T dialog(Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }
}
