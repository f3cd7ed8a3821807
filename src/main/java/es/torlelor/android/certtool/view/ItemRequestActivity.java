/*
 * Shows one stored certificate request, picked by the id in the launching intent, and lets the
 * user enter its request code, accept the use conditions, choose whether to keep a copy, and then
 * install or delete it. The activity is a passive view: clicks, text changes and focus changes go
 * to ItemRequestPresenter, and the ItemRequestViewContract methods show data, progress, dialogs
 * and errors. The presenter status and the copy and accept flags are written to the saved-state
 * bundle and read back in onCreate. On each onStart the flags are passed to the presenter together
 * with the id. Installing asks for a password, then opens InstallActivity with the resulting
 * EncodePkcs12 and closes this screen.
 */
package es.torlelor.android.certtool.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.domine.entity.EncodePkcs12;
import es.torlelor.android.certtool.domine.util.Validator;
import es.torlelor.android.certtool.inject.FnmtApplication;
import es.torlelor.android.certtool.presentation.ItemRequestPresenter;
import es.torlelor.android.certtool.presentation.ItemRequestViewContract;
import es.torlelor.android.certtool.presentation.Status;
import es.torlelor.android.certtool.settings.FnmtSettings;
import es.torlelor.android.certtool.view.dialog.DebugDialog;
import es.torlelor.android.certtool.view.dialog.PasswordDialog;
import es.torlelor.android.certtool.view.dialog.TermsUseDialog;
import es.torlelor.android.certtool.view.util.CharSequenceHelp;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;
import es.torlelor.android.certtool.view.util.KeyWatcherAdapter;
import es.torlelor.android.certtool.view.util.TextWatcherAdapter;

import javax.inject.Inject;

/**
 * Item screen for request selected to download
 */
public final class ItemRequestActivity extends FnmtActivity implements ItemRequestViewContract, PasswordDialog.OnPassword, TextWatcherAdapter.TextWatcher,
                                                                       KeyWatcherAdapter.KeyWatcher {

    /**
     * Injected in inject(). It receives the request code, the checkbox changes, and the install,
     * delete and password events, and its status is what saveStatus stores.
     */
    @Inject
    ItemRequestPresenter presenter;

    @Inject
    FnmtAnalytics analytics;

    /**
     * Read only in setUpShowRequest, so it must be injected before that method runs.
     */
    @Inject
    FnmtSettings fnmtSettings;

    private ProgressBar mProgressBar;

    // Edit use to write the code and proceed to download the certificate
    private RequestCodeView mEditCode;

    // UserId
    private TextView mIdView;

    // Checkbox for copy the certificate to download
    private SwitchCompat mTodoCopyCheckBox;

    // Checkbox for accept the use conditions for download
    private CheckBox mConditionsCheckBox;

    // Bottom navigation for install and delete the request
    private BottomNavigationView mBottomNavigation;

    // View to show the content
    private View mLinearLayoutContent;

    // Email field
    private TextView mEmail;

    // Date field
    private TextView mDate;

    // Surname field
    private TextView mSurname;

    // Id from the intent extras and state from onSaveInstanceState
    private String mUserIdFromExtra;
    /**
     * recoverStatus sets this to true and the accept flag to false when there is no saved state.
     * Both are passed to presenter.update on every onStart, so they must be set during onCreate.
     */
    private boolean mTodoCopyFromSavedInstanceState;
    private boolean mAcceptFromSavedInstanceState;

    //Key to recover id from extras.
    private final static String KEY_ID = "key_id";

    // Tap counter to show the debug dialog
    private int mCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before inject() looks up views, and injection must
        // finish before the presenter receives the recovered status.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item);

        inject();

        // Throws if the intent id fails validation, so a bad launch fails here before any
        // presenter work.
        mUserIdFromExtra = getExtra();

        // Null on a fresh start; otherwise the status that saveStatus stored.
        Status status = recoverStatus(savedInstanceState);

        presenter.setStatusPresenter(status);

    }

    @Override
    protected void onTopAppbar() {
        super.onTopAppbar();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.item_request_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the screen returns to the foreground. The flags passed here are the
        // values captured at creation, because only recoverStatus writes these fields; later
        // checkbox changes are not included.
        presenter.start();
        presenter.update(mUserIdFromExtra, mTodoCopyFromSavedInstanceState, mAcceptFromSavedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void showProgress(boolean enable) {
        // Progress and content never show together: true shows only the spinner, and false shows
        // the content and the bottom navigation.
        mProgressBar.setVisibility(enable ? View.VISIBLE : View.GONE);
        mLinearLayoutContent.setVisibility(!enable ? View.VISIBLE : View.GONE);
        mBottomNavigation.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showItemRequest(CertificateRequest certificateRequest) {
        mIdView.setText(certificateRequest.getId());

        // A null or empty stored code leaves the field's current text in place instead of clearing
        // it.
        if (certificateRequest.getCode() != null && !certificateRequest.getCode().isEmpty()) {
            mEditCode.setText(certificateRequest.getCode());
        }

        String date = CharSequenceHelp.formatDate(certificateRequest.getDate());

        mDate.setText(date);
        mEmail.setText(certificateRequest.getEmail());
        mSurname.setText(certificateRequest.getSurname());
    }

    private void onClickInstall() {
        presenter.install(mEditCode.getTextCode());
    }

    @Override
    public void onDownloadSuccessful(CertificateRequest certificateRequest) {
        analytics.logEvent(FnmtAnalytics.REQUEST_DOWNLOADED, new Bundle());

    }

    @Override
    public void showPasswordDialog() {
        PasswordDialog dialog = PasswordDialog.newInstance();
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onPasswordOk(String password) {
        // Callback from PasswordDialog; the entered password goes straight to the presenter to
        // build the installer.
        presenter.startBuildInstaller(password);
    }

    @Override
    public void onBuildInstallSuccess(EncodePkcs12 encodePkcs12) {
        analytics.logEvent(FnmtAnalytics.REQUEST_BUILD_INSTALL, new Bundle());
        // Calling finish() after starting InstallActivity takes this screen off the back stack, so
        // pressing back does not return to it.
        startActivity(InstallActivity.getIntent(this, encodePkcs12));
        finish();
    }

    @Override
    public void showUseTerms(String url) {
        TermsUseDialog dialog = TermsUseDialog.newInstance(getString(R.string.item_terms_use_title), url);
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void showRequestCodeMessage(int status) {
        // Any status other than REQUEST_CODE_OK or REQUEST_CODE_ERROR is shown as a warning.
        if (status == ItemRequestPresenter.REQUEST_CODE_OK) {
            mEditCode.setOk();
        } else if (status == ItemRequestPresenter.REQUEST_CODE_ERROR) {
            mEditCode.setError();
        } else {
            mEditCode.setWarning();
        }
    }

    @Override
    public void enableEditRequestCode(boolean enable) {
        mEditCode.enableEdit(enable);
    }

    @Override
    public void focusEditNumber() {
        mEditCode.requestEditFocus();
        mEditCode.setWarning();
        //this is forced to open the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the keyboard is simply not shown.
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void focusAccept() {
        View v = getCurrentFocus();

        // With no focused view there is no window token, so the keyboard is left as it is.
        if (v != null) {
            //this is to hide the keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }

        // Focus moves to the conditions box whether or not the keyboard was hidden.
        mConditionsCheckBox.requestFocus();
    }

    @Override
    public void showAcceptConditions(boolean accept) {
        // setChecked triggers the checked-change listener set in inject() when the state changes,
        // so this update also reaches presenter.acceptConditions.
        mConditionsCheckBox.setChecked(accept);
    }

    @Override
    public void checkToDoCopy(boolean todoCopy) {
        // The copy switch only has a click listener, so changing it here in code does not notify
        // the presenter.
        mTodoCopyCheckBox.setChecked(todoCopy);
    }

    @Override
    public void showRequestItemDeleted() {
        // ListRequestActivity calls updateList in its onStart, so its list is refreshed when it
        // comes back into view.
        finish();
    }

    @Override
    public void showItemRequestReadError(Throwable error) {
        analytics.logException(error);
        // A request that cannot be read leaves nothing to show, so the screen closes after logging
        // the error.
        finish();
    }

    @Override
    public void showItemRequestDeleteError(Throwable error) {
        // Only logged; the screen stays open.
        analytics.logException(error);
    }

    @Override
    public void showUserConditionsPdfError(Throwable error) {
        analytics.logException(error);
    }

    @Override
    public void showAlertToDoCopy() {
        AlertDialog todoCopyDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.item_todo_copy_title)
                .setMessage(R.string.item_dialog_todo_copy_warning_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Choosing Yes turns the copy switch back on.
                        checkToDoCopy(true);
                    }
                })
                .setNegativeButton(R.string.not, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Choosing No tells the presenter through setNoCopy instead of unchecking
                        // the switch here.
                        presenter.setNoCopy();
                    }
                })
                .create();

        todoCopyDialog.show();
        // The dialog's buttons exist only once it is shown, so focus is requested after show().
        todoCopyDialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
    }

    @Override
    public void showErrorAcceptConditions() {
        AlertDialog.Builder builderError = new AlertDialog.Builder(this);

        // With a null listener the button only dismisses the dialog.
        builderError
                .setTitle(R.string.item_terms_use_title)
                .setMessage(R.string.item_error_terms_use_message)
                .setPositiveButton(R.string.accept, null);
        AlertDialog error = builderError.create();
        error.show();
    }

    @Override
    public void showErrorNotConnexion() {
        AlertDialog.Builder builderInternet = new AlertDialog.Builder(this);
        builderInternet
                .setTitle(R.string.error_internet_title)
                .setMessage(R.string.error_internet_message)
                .setPositiveButton(R.string.accept, null);
        AlertDialog internet = builderInternet.create();
        internet.show();
    }

    @Override
    public void showCertificateNotAvailable(Throwable throwable) {
        // Each download error uses the same title and differs only in its message.
        launchErrorDialog(throwable, R.string.item_error_download_title, R.string.download_error_certificate_not_available);
    }

    @Override
    public void showRequestErrorCodeNotFound(Throwable throwable) {
        launchErrorDialog(throwable, R.string.item_error_download_title, R.string.item_error_request_code_not_found_message);
    }

    @Override
    public void showRequestNeedsRetry(Throwable throwable) {
        launchErrorDialog(throwable, R.string.item_error_download_title, R.string.item_error_request_needs_retry_message);
    }

    @Override
    public void showRequestError(Throwable throwable) {
        launchErrorDialog(throwable, R.string.item_error_download_title, R.string.item_error_request_default_message);
    }

    @Override
    public void showDownloadingError(Throwable throwable) {
        launchErrorDialog(throwable, R.string.item_error_download_title, R.string.item_error_downloading_message);
    }

    @Override
    public void showCopyError(Throwable throwable) {
        launchErrorDialog(throwable, R.string.item_error_download_title, R.string.item_error_download_copy_message);
    }

    @Override
    public void showErrorBuildInstaller(Throwable throwable) {
        launchErrorDialog(throwable, R.string.item_error_pkcs12_title, R.string.item_error_pkcs12_message);
    }

    /**
     * Logs the message and then the exception before showing a dialog that can only be dismissed.
     * throwable must be non-null because getMessage is called on it.
     */
    private void launchErrorDialog(Throwable throwable, int title, int message) {
        analytics.log(throwable.getMessage());
        analytics.logException(throwable);

        AlertDialog.Builder builderImport = new AlertDialog.Builder(this);
        builderImport
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.accept, null);
        AlertDialog importError = builderImport.create();
        importError.show();
    }

    private void onStartUseConditions() {
        presenter.termUse();
    }

    private void onClickAcceptConditions(boolean check) {
        // Receives every checked change, including those made by showAcceptConditions.
        presenter.acceptConditions(check);
    }

    private void onClickRemove() {
        // Deleting needs confirmation: only Yes calls presenter.delete, and No just dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_delete_request_title)
                .setMessage(R.string.dialog_delete_request_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.delete();
                    }
                })
                .setNegativeButton(R.string.not, null)
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Remove the activity component scope.
        ((FnmtApplication) getApplication()).destroyRequestItemActivityComponent();
    }

    /**
     * The launch intent this screen expects. userId must pass Validator.checkRequestNif, or
     * onCreate throws.
     */
    public static Intent getIntent(Context context, String userId) {
        Intent intent = new Intent(context, ItemRequestActivity.class);
        intent.putExtra(KEY_ID, userId);
        return intent;
    }

    private String getExtra() {

        String userId = getIntent().getStringExtra(KEY_ID);

        // Any result other than Validator.SUCCESS aborts with a RuntimeException.
        if (new Validator().checkRequestNif(userId) != Validator.SUCCESS) {
            throw new RuntimeException("The activity needs an intent with the right id");
        }

        return userId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStatus(outState);
    }


    /**
     * The keys code, value, copy and accept must match those read in recoverStatus. The copy and
     * accept values come from the presenter, not from the widgets.
     */
    void saveStatus(Bundle bundle) {
        Status status = presenter.getStatusPresenter();

        bundle.putInt("code", status.getCode());
        bundle.putString("value", status.getValue());

        bundle.putBoolean("copy", presenter.getTodoCopy());

        bundle.putBoolean("accept", presenter.getAcceptConditions());
    }

    /**
     * Sets the two flag fields as a side effect and returns the status for the presenter, or null
     * on a fresh start. Example: a fresh launch leaves copy true and accept false; after a
     * rotation with copy off, the saved false is restored.
     */
    Status recoverStatus(Bundle savedInstanceState) {

        // Default values
        mTodoCopyFromSavedInstanceState = true;
        mAcceptFromSavedInstanceState = false;

        if (savedInstanceState == null) {
            return null;
        }

        // Bundle getters return 0, null and false for absent keys, so a bundle without these
        // entries gives Status(0, null) with both flags false.
        int code = savedInstanceState.getInt("code");
        String value = savedInstanceState.getString("value");

        mTodoCopyFromSavedInstanceState = savedInstanceState.getBoolean("copy");
        mAcceptFromSavedInstanceState = savedInstanceState.getBoolean("accept");

        return new Status(code, value);
    }

    /**
     * Besides injection, this looks up every view and attaches its listeners, so it must run after
     * setContentView.
     */
    private void inject() {

        // Inject the dependencies requested for activity.
        ((FnmtApplication) getApplication())
                .getRequestItemActivityComponent(this)
                .inject(this);

        mEditCode = findViewById(R.id.editRequestCode);
        mEditCode.inject();
        mEditCode.setTextWatcher(this);

        mIdView = findViewById(R.id.userIdValue);
        mTodoCopyCheckBox = findViewById(R.id.copyCheckBox);
        mConditionsCheckBox = findViewById(R.id.conditionsCheckBox);
        mLinearLayoutContent = findViewById(R.id.linearLayoutContent);
        mProgressBar = findViewById(R.id.progressBar);
        mEmail = findViewById(R.id.emailValue);
        mDate = findViewById(R.id.dateValue);
        mSurname = findViewById(R.id.surnameValue);
        mBottomNavigation = findViewById(R.id.bottomNavigation);

        mBottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Both actions, and any other item, return true, which marks the tapped item as
                // selected.
                switch (item.getItemId()) {
                    case R.id.action_install:
                        onClickInstall();
                        return true;
                    case R.id.action_delete:
                        onClickRemove();
                        return true;
                }
                return true;
            }
        });

        Button seeConditionsButton = findViewById(R.id.seeConditionsButton);

        seeConditionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartUseConditions();
            }
        });

        mConditionsCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onClickAcceptConditions(isChecked);
            }
        });

        mTodoCopyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickTodoCopy();
            }
        });

        ImageView userIdIcon = findViewById(R.id.userIdIcon);
        // The debug tap handler is attached only when the settings flag allows it.
        setUpShowRequest(userIdIcon);

        ViewGroup view = findViewById(R.id.editRequestCoordinator);

        // Keyboard visibility changes for this coordinator arrive in onShowKeyBoard.
        new KeyWatcherAdapter(view).setKeyWatcher(this);
    }

    private void setUpShowRequest(ImageView userIdIcon) {
        if (!fnmtSettings.flagShowRequest()) {
            return;
        }

        userIdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCounter keeps counting across taps for as long as the activity lives. On the
                // fifth tap it reaches 5, passes 4, resets to 0 and opens the debug dialog, so
                // every fifth tap opens it again.
                mCounter++;
                if (mCounter > 4) {
                    mCounter = 0;
                    DebugDialog.newInstance(mUserIdFromExtra)
                            .show(getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * Gaining focus with an empty field is ignored, while losing focus always reports the text,
     * even when it is empty. Example: tapping into a blank field sends nothing, and leaving it
     * sends the empty text.
     */
    @Override
    public void onFocusedChange(TextInputLayout textInputLayout, boolean isFocused) {

        if (isFocused) {
            if (TextWatcherAdapter.getText(textInputLayout).isEmpty()) {
                return;
            }
        }

        presenter.onRequestCodeFocusChange(TextWatcherAdapter.getText(textInputLayout));
    }

    @Override
    public void onTextChange(TextInputLayout textInputLayout) {
        // Sends the current text to the presenter on every change.
        presenter.onRequestCodeTextChange(TextWatcherAdapter.getText(textInputLayout));
    }

    @Override
    public void onShowKeyBoard(boolean isShow) {
        // The toolbar collapses while the keyboard is shown and expands when the keyboard hides.
        setExpandedCollapsingToolbar(!isShow);
    }
}
