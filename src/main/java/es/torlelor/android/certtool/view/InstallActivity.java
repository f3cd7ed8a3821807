/*
 * Screen that receives a generated PKCS#12 key bundle through its Intent extras, shows how to
 * install it and hands the bytes to the Android KeyChain installer. It is the passive view of an
 * InstallPresenter. onCreate restores the presenter's Status, starts the presenter and passes it
 * the extras decoded by getExtras. The presenter then picks one of three cards (default, copy or
 * result) through the show* callbacks. The installer's outcome comes back in onActivityResult and
 * is reported to the presenter. Leaving by Back or by the finish button returns to MainActivity.
 */
package es.torlelor.android.certtool.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.security.KeyChain;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.domine.cipher.Base64;
import es.torlelor.android.certtool.domine.entity.EncodePkcs12;
import es.torlelor.android.certtool.inject.FnmtApplication;
import es.torlelor.android.certtool.presentation.InstallPresenter;
import es.torlelor.android.certtool.presentation.InstallViewContract;
import es.torlelor.android.certtool.presentation.Status;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Show the results of Gen key process and the ask to install the key.
 */
public final class InstallActivity extends FnmtActivity implements InstallViewContract {

    //************************ Constants ********************************
    private static final String URL_VERIFICATION =
            "https://apuc20.cert.torlelor.es/VerificacionCertificados/verificarCertificado.do";
    /**
     * Request code for the KeyChain install screen; onActivityResult treats RESULT_OK as success
     * only when it carries this code.
     */
    private static final int INSTALL_RESULT_CODE = 2001;
    /**
     * Extra keys written by getIntent and read by getExtras; both sides must use the same names.
     */
    private static final String KEY_BYTE_PKCS12 = "bytePkcs12";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_COPY_FILE = "copyFile";
    private static final String KEY_USER_ID = "userId";

    //************************ Views ********************************

    // Default card view
    private View mDefaultView;
    // Copy Card View
    private View mCopyViewCard;
    // Install reslt card view
    private View mResultViewCard;
    /**
     * Displays the PKCS#12 password on the default card.
     */
    private TextView mPasswordValueText;

    //************************ For inject ********************************

    @Inject InstallPresenter presenter;
    @Inject FnmtAnalytics analytics;

    //************************ Lifecycle..... ********************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before inject(), which looks up views from this layout; it also runs
        // onTopAppbar.
        setContentView(R.layout.activity_install);
        inject();
        // Null on a fresh launch; after recreation it is a Status holding only the saved code.
        presenter.setStatusPresenter(recoverStatus(savedInstanceState));
        presenter.start();
        // getExtras throws if the Intent lacks the key bytes, alias or password, so the activity
        // stops here.
        presenter.update(getExtras());
    }

    @Override
    protected void onTopAppbar() {
        super.onTopAppbar();
        // Guarded because the base class only installs an action bar when the layout has a
        // toolbar.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.install_title);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void showResults(EncodePkcs12 pkcs12) {
        // Each show* method makes exactly one of the three cards visible and hides the other two.
        mDefaultView.setVisibility(View.GONE);
        mResultViewCard.setVisibility(View.VISIBLE);
        mCopyViewCard.setVisibility(View.GONE);
        if(getSupportActionBar() != null) {
             getSupportActionBar().setTitle(R.string.install_title_installed);
        }
    }

    @Override
    public void showDefaultInstallation(EncodePkcs12 pkcs12) {
        // pkcs12.password is the plain text produced after getExtras decoded it.
        mPasswordValueText.setText(pkcs12.password);
        mDefaultView.setVisibility(View.VISIBLE);
        mResultViewCard.setVisibility(View.GONE);
        mCopyViewCard.setVisibility(View.GONE);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.install_title);
        }
    }

    @Override
    public void showWithCopyInstallation(EncodePkcs12 pkcs12) {
        mDefaultView.setVisibility(View.GONE);
        mResultViewCard.setVisibility(View.GONE);
        mCopyViewCard.setVisibility(View.VISIBLE);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.install_title);
        }
    }

    @Override
    public void startInstall(EncodePkcs12 extras) {
        analytics.logEvent(FnmtAnalytics.REQUEST_START_INSTALL, new Bundle());
        // The system installer receives the raw PKCS#12 bytes, and its result returns to
        // onActivityResult with INSTALL_RESULT_CODE.
        Intent installKeyIntent = KeyChain.createInstallIntent();
        installKeyIntent.putExtra(KeyChain.EXTRA_PKCS12, extras.bytePkcs12);
        startActivityForResult(installKeyIntent, INSTALL_RESULT_CODE);
    }

    @Override
    public void startVerification() {
        // Opens the fixed verification page in whatever app handles ACTION_VIEW for that URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_VERIFICATION)));
    }

    @Override
    public void showItemRequestDeleted(Throwable throwable) {
        analytics.logException(throwable);
    }

    //************************ Others methods ********************************


    public static Intent getIntent(Context context, EncodePkcs12 extras) {
        // The password travels Base64-encoded and getExtras reverses it; copyFileName and userId
        // are passed as they are and may be null.
        Intent intent = new Intent(context, InstallActivity.class);
        intent.putExtra(KEY_BYTE_PKCS12, extras.bytePkcs12);
        intent.putExtra(KEY_ALIAS, extras.alias);
        // getBytes() here and new String() in getExtras both use the platform default charset, so
        // a password such as "1234" comes back as "1234".
        intent.putExtra(KEY_PASSWORD, Base64.encode(extras.password.getBytes()));
        intent.putExtra(KEY_COPY_FILE, extras.copyFileName);
        intent.putExtra(KEY_USER_ID, extras.userId);
        return intent;
    }

    private EncodePkcs12 getExtras() {
        Intent intent = getIntent();
        if (intent == null) throw new IllegalArgumentException("intent ==null");

        byte[] bytePkcs12 = intent.getByteArrayExtra(KEY_BYTE_PKCS12);
        String alias = intent.getStringExtra(KEY_ALIAS);
        String password = intent.getStringExtra(KEY_PASSWORD);
        String copyFileName = intent.getStringExtra(KEY_COPY_FILE);
        String userId = intent.getStringExtra(KEY_USER_ID);
        try {
            password = new String(Base64.decode(password));
        } catch (IOException e) {
            // A password extra that fails Base64 decoding stops the activity with an unchecked
            // exception.
            throw new RuntimeException("The decoded base64 fail", e);
        }

        // Runs after decoding, so the empty check applies to the plain password.
        checkParameters(bytePkcs12, alias, password);

        return new EncodePkcs12(bytePkcs12, alias, password, copyFileName, userId);
    }

    private void checkParameters(byte[] bytePkcs12, String alias, String pass) {
        // Only these three values are required; copyFileName and userId are not checked.
        if (bytePkcs12 == null) throw new IllegalArgumentException("bytePkcs12==null");
        if (alias == null || alias.isEmpty())
            throw new IllegalArgumentException("alias==null or empty");
        if (pass == null || pass.isEmpty()) throw new IllegalArgumentException("passs==null or " +
                "empty");
    }

    @Override
    public void onBackPressed() {
        // Back always goes through finishInstall instead of just popping this activity.
        finishInstall();
    }

    private void finishInstall() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP returns to it by clearing the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success needs both RESULT_OK and this request code. RESULT_CANCELED counts as a cancel
        // whatever the request code, and any other result code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == INSTALL_RESULT_CODE) {
            presenter.installSuccessful();
            analytics.logEvent(FnmtAnalytics.REQUEST_INSTALLED, new Bundle());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            presenter.installCanceled();
        }
    }
    @Override
    protected void onDestroy() {
        // Releases the component obtained in inject() once the activity is destroyed.
        super.onDestroy();
        ((FnmtApplication) getApplication()).destroyInstallActivityComponent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStatus(outState);
    }

    void saveStatus(Bundle outState) {
        // Only the status code is saved, under "status"; there is no status value.
        outState.putInt("status", presenter.getStatusPresenter().getCode());
    }

    @Nullable
    Status recoverStatus(Bundle instance) {
        if (instance == null) return null;
        // Reads 0 if the key is missing.
        int status = instance.getInt("status");
        return new Status(status);
    }

    private void inject() {
        ((FnmtApplication) getApplication()).
                getInstallActivityComponent(this).inject(this);
        //********************* For show ***************************
        mPasswordValueText = findViewById(R.id.defaultPasswordNumber);

        //********************* For inflate view card*********
        mDefaultView = findViewById(R.id.defaultCardView);
        mResultViewCard = findViewById(R.id.resultCardView);
        mCopyViewCard = findViewById(R.id.copyCardView);

        //********************** For buttons *******************
        findViewById(R.id.defaultNextButton).setOnClickListener(new View.OnClickListener
                () {
            @Override
            public void onClick(View view) {
                // Both next buttons start the same install, whichever card is visible.
                presenter.install();
            }
        });
        findViewById(R.id.copyNextButton).setOnClickListener(new View.OnClickListener
                () {
            @Override
            public void onClick(View view) {
                presenter.install();
            }
        });
        findViewById(R.id.checkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the presenter decide how to check the installed certificate.
                presenter.checkInstall();
            }
        });
        findViewById(R.id.finishButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishInstall();
            }
        });
    }
}
