/*
 * Shows the details of a certificate request that has just been sent. The request is passed in as
 * a JSON extra built by the static getIntent and read back in onCreate. getIntent rejects a
 * request whose date, email or surname is null or empty, and onCreate throws if the extra is
 * missing. A bottom navigation bar either returns to MainActivity or opens an external web page
 * about accrediting identity.
 */
package es.torlelor.android.certtool.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.view.util.CharSequenceHelp;

/**
 * Class that manages the activity for the successful certificate request.
 *
 */
public final class SuccessfulRequestActivity extends FnmtActivity {

    /**
     * Intent extra key under which getIntent stores the request as JSON and from which getExtra
     * reads it.
     */
    private static final String KEY_REQUEST = "key_request";
    private static final String URL_REGISTRE = "https://www.sede.fnmt.gob.es/certificados/persona-fisica/obtener-certificado-software/acreditar-identidad";

    private TextView mDate;
    private TextView mEmail;
    private TextView mSurname;
    private TextView mUserId;
    private TextView mHelpRequestCode;

    /**
     * @param savedInstanceState saved Instance State
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_successful);
        // Views are bound before showItemRequest writes into them, and reversing these two calls
        // would dereference null fields.
        inject();

        CertificateRequest request = getExtra();
        showItemRequest(request);
    }

    @Override protected void onTopAppbar() {
        super.onTopAppbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.successful_title);
        }
   }

    /**
     * Open the main activity and close this one
     */
    @Override public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it are closed. finish also removes this one, so back lands on the main
        // screen rather than the previous screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Default method override
     */
    @Override public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Show the data of the request in the views
     *
     * @param request request to show
     */
    private void showItemRequest(CertificateRequest request) {
        // The stored date string is reformatted for display by CharSequenceHelp, while the other
        // fields are shown as stored.
        String date = CharSequenceHelp.formatDate(request.getDate());

        mDate.setText(date);
        mEmail.setText(request.getEmail());
        mSurname.setText(request.getSurname());
        mUserId.setText(request.getId());

        // The help text embeds the request email into its string resource.
        mHelpRequestCode.setText(getString(R.string.successful_success_request_code_help, request.getEmail()));
   }

    /**
     * Dependency injection for this activity.
     */
    private void inject() {
        mEmail = findViewById(R.id.emailValue);
        mDate = findViewById(R.id.dateValue);
        mSurname = findViewById(R.id.surnameValue);
        mUserId = findViewById(R.id.userIdValue);
        mHelpRequestCode = findViewById(R.id.helpRequestCodeText);

        BottomNavigationView navigationView = findViewById(R.id.bottomNavigation);
        navigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_done:
                                onClickDone();
                                break;
                            case R.id.action_help:
                                onClickHelp();
                                break;
                        }
                        // Returning true for every item, handled or not, marks it as selected in
                        // the bar.
                        return true;
                    }
                });
    }

    /**
     * Open the main activity
     */
    private void onClickDone() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Same navigation as the back button: the main screen is brought forward and this activity
        // is closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Open the web page to accredit the identity
     */
    private void onClickHelp() {
        Intent intentHelp = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_REGISTRE));
        startActivity(intentHelp);
    }

    /**
     * Create an intent to start this activity
     *
     * @param request request to add
     * @param context context to start activity
     * @return created Intent
     */
    public static Intent getIntent(Context context, CertificateRequest request) {
        Intent intent = new Intent(context.getApplicationContext(), SuccessfulRequestActivity.class);

        // Only date, email and surname are checked. A request failing any of these checks gets no
        // intent, and the caller receives an IllegalArgumentException.
        if(request.getDate() == null
                || request.getDate().isEmpty()
                || request.getEmail() == null
                || request.getEmail().isEmpty()
                || request.getSurname() == null
                || request.getSurname().isEmpty()) {

            throw new IllegalArgumentException("One of request parameters is null or empty");
        }
        // The request travels as a JSON string, so CertificateRequest needs no Parcelable or
        // Serializable support, and getExtra decodes it with the same class.
        intent.putExtra(KEY_REQUEST, new Gson().toJson(request, CertificateRequest.class));
        return intent;
    }

    /**
     * Method to get the request from the intent
     *
     * @return CertificateRequest
     */
    private CertificateRequest getExtra() {
        // This is the activity's own no-argument getIntent, not the static factory above, so it
        // reads the intent that started this activity.
        String stringExtra = getIntent().getStringExtra(KEY_REQUEST);

        if(stringExtra == null) {
            throw new RuntimeException("The activity needs an intent with the CertificateRequest");
        }
        return new Gson().fromJson(stringExtra, CertificateRequest.class);
    }
}
