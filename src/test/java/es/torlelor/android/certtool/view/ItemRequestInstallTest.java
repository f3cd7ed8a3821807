/*
 * Robolectric end-to-end tests of the install action on ItemRequestActivity against the CA server
 * from startCaServer. sendRequest sends a new request and stores it with its encrypted key.
 * install saves a code, accepts the conditions and selects install, and enterPassword fills the
 * PasswordDialog that follows the download. The activity then starts InstallActivity with a
 * PKCS#12 that must hold the stored key, the certificate and a zip copy in Downloads. Other tests
 * cover a code the server did not issue, refused passwords, a build interrupted by recreation, and
 * a download with no stored request, which fails with 400.
 */
package es.torlelor.android.certtool.view;

import static es.torlelor.android.certtool.AppTestSupport.clearRequests;
import static es.torlelor.android.certtool.AppTestSupport.dao;
import static es.torlelor.android.certtool.AppTestSupport.onDbThread;
import static es.torlelor.android.certtool.AppTestSupport.readRequest;
import static es.torlelor.android.certtool.AppTestSupport.startCaServer;
import static es.torlelor.android.certtool.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import castub.CaServer;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.data.PemRepository;
import es.torlelor.android.certtool.data.RequestRepository;
import es.torlelor.android.certtool.data.SendRepository;
import es.torlelor.android.certtool.domine.cipher.Base64;
import es.torlelor.android.certtool.domine.cipher.CryptServices;
import es.torlelor.android.certtool.domine.cipher.CryptoUtil;
import es.torlelor.android.certtool.domine.cipher.GeneratorDeviceKey;
import es.torlelor.android.certtool.domine.cipher.SpkacServices;
import es.torlelor.android.certtool.domine.entity.DownloadRequest;
import es.torlelor.android.certtool.domine.exception.ErrorRequestException;
import es.torlelor.android.certtool.domine.usecase.DownloadRequestUseCase;
import es.torlelor.android.certtool.domine.usecase.SendRequestUseCase;
import es.torlelor.android.certtool.inject.module.AnalyticsModule;
import es.torlelor.android.certtool.view.dialog.PasswordDialog;
import es.torlelor.android.certtool.web.FnmtServicesImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipInputStream;

/**
 * Job 7: the item screen's install action downloads the certificate from the server stand-in and
 * hands the PKCS#12 to InstallActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemRequestInstallTest {

    /**
     * Identifies both the stored request and the server's record, from which requestCode reads the
     * issued code.
     */
    private static final String NIF = "12345678Z";

    /**
     * Set per test; requestCode only has a code for a NIF after sendRequest has reached it.
     */
    private CaServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        server = startCaServer();
        clearRequests();
        app = RuntimeEnvironment.getApplication();
        // The copy file is written to the public Downloads directory, which needs the storage
        // permissions granted here.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void installDownloadsCertificateAndOpensInstallScreen() throws Exception {
        sendRequest();
        // Read after sendRequest, because the server issues the code when it receives the request.
        String code = server.requestCode(NIF);
        ItemRequestActivity activity = openItem().get();

        install(activity, code);
        enterPassword(activity, "secreto");

        // Download, password and PKCS#12 build all run asynchronously, so the test polls for a
        // started activity before taking it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstallActivity.class.getName(), intent.getComponent().getClassName());
        // The password extra holds the password Base64-encoded; decoding must give back exactly
        // what was typed.
        String password = new String(Base64.decode(intent.getStringExtra("password")));
        assertEquals("secreto", password);

        KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
        // Loading only succeeds if the bytes are a PKCS#12 protected by that password.
        pkcs12.load(new ByteArrayInputStream(intent.getByteArrayExtra("bytePkcs12")), password.toCharArray());
        String alias = intent.getStringExtra("alias");
        X509Certificate certificate = (X509Certificate) pkcs12.getCertificate(alias);
        CertificateRequest stored = readRequest(NIF);
        // The stored p8 is the key encrypted by CryptServices with the device key; decodePkcs8
        // recovers the private key generated when the request was sent.
        RSAPrivateCrtKey storedKey = (RSAPrivateCrtKey) new CryptServices(new GeneratorDeviceKey(app)).decodePkcs8(stored.getP8());
        RSAPublicKey certifiedKey = (RSAPublicKey) certificate.getPublicKey();
        // Equal modulus and public exponent show the downloaded certificate certifies the key
        // generated at send time.
        assertEquals(storedKey.getModulus(), certifiedKey.getModulus());
        assertEquals(storedKey.getPublicExponent(), certifiedKey.getPublicExponent());
        // The private key in the PKCS#12 has the same encoding as the stored one.
        assertArrayEquals(storedKey.getEncoded(), pkcs12.getKey(alias, password.toCharArray()).getEncoded());
        // The chain holds two certificates: the one for the alias and one more.
        assertEquals(2, pkcs12.getCertificateChain(alias).length);
        // The download also stored the signed data in the request's pem, and it decodes to the
        // same certificate.
        assertEquals(certificate, CryptoUtil.decodeSignedData(stored.getPem()));

        // copyFile points to a zip in the public Downloads directory whose first entry is the
        // alias with a .p12 extension.
        File copy = new File(intent.getStringExtra("copyFile"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), copy.getParentFile());
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(copy))) {
            assertEquals(alias + ".p12", zip.getNextEntry().getName());
        }
    }

    @Test
    public void codeOfAnotherRequestShowsCodeNotFound() throws Exception {
        // No requestCode call here, so the code typed below is not the one the server issued for
        // NIF.
        sendRequest();
        ItemRequestActivity activity = openItem().get();

        // Passes the check digit, but the stand-in issued its own code for this NIF.
        install(activity, "123456785");

        // The failure is shown as a dialog once the asynchronous download fails, so the test waits
        // for one to be showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.item_error_request_code_not_found_message),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // A failed download leaves no pem stored.
        assertNull(readRequest(NIF).getPem());
    }

    @Test
    public void passwordDialogRefusesDifferingEmptyAndShortPasswords() throws Exception {
        sendRequest();
        ItemRequestActivity activity = openItem().get();
        // Shown directly, with no download, so only the dialog's own checks are exercised.
        PasswordDialog.newInstance().show(activity.getSupportFragmentManager());
        PasswordDialog dialog = waitForPasswordDialog(activity);
        EditText password1 = dialog.getView().findViewById(R.id.password1);
        EditText password2 = dialog.getView().findViewById(R.id.password2);
        TextView error = dialog.getView().findViewById(R.id.errorPassword);

        // Each row is the first entry, the second entry and the expected error: differing, empty,
        // then short but matching.
        String[][] refused = {
                {"secreto", "secreta", activity.getString(R.string.item_dialog_password_error_password_differents)},
                {"", "", activity.getString(R.string.item_dialog_password_error_password_empty)},
                {"abc", "abc", activity.getString(R.string.item_dialog_password_error_password_lower)}};
        for (String[] attempt : refused) {
            password1.setText(attempt[0]);
            password2.setText(attempt[1]);
            dialog.getView().findViewById(R.id.passwordNext).performClick();
            waitUntil(() -> true);

            assertEquals(attempt[2], error.getText().toString());
            // Every refusal clears both fields, so each attempt starts from empty input.
            assertEquals("", password1.getText().toString());
            assertEquals("", password2.getText().toString());
        }
        // After all three refusals the dialog is still added and no activity was started.
        assertTrue(dialog.isAdded());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installerBuildInterruptedByRecreationStartsAgain() throws Exception {
        sendRequest();
        String code = server.requestCode(NIF);
        ActivityController<ItemRequestActivity> first = openItem();
        install(first.get(), code);
        enterPassword(first.get(), "secreto");

        // The screen goes away while the PKCS#12 is built; its stop drops the build's outcome.
        Bundle saved = new Bundle();
        first.pause().stop().saveInstanceState(saved).destroy();
        // Robolectric records started activities for the whole application, so this loop empties
        // that queue and the later check only sees a start by the second instance.
        while (shadowOf(first.get()).getNextStartedActivity() != null) {
            // forget an outcome that came before the stop
        }

        // setup(saved) restores the first instance's state; the second instance must start
        // InstallActivity with the same password and no new input.
        ItemRequestActivity second = Robolectric
                .buildActivity(ItemRequestActivity.class, ItemRequestActivity.getIntent(app, NIF))
                .setup(saved).get();
        waitUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
        Intent intent = shadowOf(second).getNextStartedActivity();
        assertEquals(InstallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("secreto", new String(Base64.decode(intent.getStringExtra("password"))));
    }

    @Test
    public void downloadOfAnUnstoredRequestIsARequestError() {
        // Built directly on the shared dao; setUp cleared all requests, so NIF has no stored row.
        DownloadRequestUseCase download = new DownloadRequestUseCase(new RequestRepository(dao()),
                new PemRepository(dao(), new FnmtServicesImpl(new AnalyticsModule().providesFnmtAnalytics(app))));

        // onDbThread runs the call on the database thread and rethrows its failure wrapped in an
        // ExecutionException, whose cause is checked next.
        ExecutionException failure = assertThrows(ExecutionException.class,
                () -> onDbThread(() -> download.sync(new DownloadRequest(NIF, "Garcia", "123456785"))));
        assertTrue(failure.getCause() instanceof ErrorRequestException);
        // The use case records 400 as its error code for this failure.
        assertEquals(400, download.getErrorCode());
    }

    /** The new-request flow's send: key pair, SPKAC to the stand-in, request stored with its key. */
    private void sendRequest() throws Exception {
        // The same chain the new-request flow uses: dao, web services, SPKAC generation and key
        // encryption with the device key.
        SendRepository repository = new SendRepository(dao(),
                new FnmtServicesImpl(new AnalyticsModule().providesFnmtAnalytics(app)),
                new SpkacServices(),
                new CryptServices(new GeneratorDeviceKey(app)));
        CertificateRequest request = new CertificateRequest(NIF, "Garcia", "ana@example.com");
        onDbThread(() -> new SendRequestUseCase(repository).sync(request));
        // A non-null p8 shows the encrypted private key was stored with the request.
        assertNotNull(readRequest(NIF).getP8());
    }

    /**
     * The request loads asynchronously; the surname showing marks the end of the load.
     */
    private ActivityController<ItemRequestActivity> openItem() throws Exception {
        ActivityController<ItemRequestActivity> controller = Robolectric
                .buildActivity(ItemRequestActivity.class, ItemRequestActivity.getIntent(app, NIF))
                .setup();
        TextView surname = controller.get().findViewById(R.id.surnameValue);
        waitUntil(() -> "Garcia".equals(surname.getText().toString()));
        return controller;
    }

    /** Types the code and waits until the presenter has saved it (the code's OK message). */
    private void typeCode(ItemRequestActivity activity, String code) throws Exception {
        ((EditText) activity.findViewById(R.id.editTextRequestNumber)).setText(code);
        // The OK message appears only after the code is saved, and the saved code is then
        // confirmed in the store.
        TextView message = activity.findViewById(R.id.textMessageRequestNumber);
        waitUntil(() -> activity.getString(R.string.item_request_code_ok).equals(message.getText().toString()));
        assertEquals(code, readRequest(NIF).getCode());
    }

    /** Saves the code, accepts the conditions and taps install. */
    private void install(ItemRequestActivity activity, String code) throws Exception {
        // typeCode waits for the save, so the code is stored before install is selected.
        typeCode(activity, code);
        ((CheckBox) activity.findViewById(R.id.conditionsCheckBox)).setChecked(true);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_install);
    }

    /** Gives the password dialog that follows the download the same password twice. */
    private void enterPassword(ItemRequestActivity activity, String password) throws Exception {
        // The dialog only appears after the download succeeds, so it is waited for, not assumed.
        PasswordDialog dialog = waitForPasswordDialog(activity);
        ((EditText) dialog.getView().findViewById(R.id.password1)).setText(password);
        ((EditText) dialog.getView().findViewById(R.id.password2)).setText(password);
        // Both fields match and are not short, so Next passes the dialog's checks and starts the
        // PKCS#12 build.
        dialog.getView().findViewById(R.id.passwordNext).performClick();
    }

    private PasswordDialog waitForPasswordDialog(ItemRequestActivity activity) throws Exception {
        // The fragment can be added before its view exists, and getView is null until then, so
        // both are awaited.
        waitUntil(() -> findPasswordDialog(activity) != null && findPasswordDialog(activity).getView() != null);
        return findPasswordDialog(activity);
    }

    /**
     * Searches by type rather than tag; it returns the first PasswordDialog among the fragments,
     * or null if there is none.
     */
    private static PasswordDialog findPasswordDialog(ItemRequestActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PasswordDialog) {
                return (PasswordDialog) fragment;
            }
        }
        return null;
    }
}
