/*
 * Screen where the user types an ID, surnames and email to send a certificate request. It is the
 * passive view of an EditRequestPresenter: it forwards field values, focus changes and button
 * clicks to the presenter. The presenter answers through the show* callbacks, which set field
 * errors, open dialogs, toggle a progress bar or move on to SuccessfulRequestActivity. The
 * presenter's Status is written to the Bundle in onSaveInstanceState and handed back in onCreate.
 * The presenter is started in onStart and stopped in onStop. inject() must run after
 * setContentView, because it both injects the presenter and looks up the layout's views.
 */
package es.torlelor.android.certtool.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.inject.FnmtApplication;
import es.torlelor.android.certtool.presentation.EditRequestPresenter;
import es.torlelor.android.certtool.presentation.EditRequestViewContract;
import es.torlelor.android.certtool.presentation.Status;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;
import es.torlelor.android.certtool.view.util.KeyWatcherAdapter;
import es.torlelor.android.certtool.view.util.TextWatcherAdapter;

import javax.inject.Inject;

/**
 * Pantalla de introducción de identificadores. El Usuario debe poder ver:
 * Su ID, Apellidos, email, avisos de envío de solicitud de certificados.
 */
public final class EditRequestActivity extends FnmtActivity implements EditRequestViewContract,
        TextWatcherAdapter.TextWatcher,KeyWatcherAdapter.KeyWatcher {

    // Animating view
    private View mRequestEditForm;
    /**
     * Shown in place of mRequestEditForm while work is in progress; once showProgress has run, the
     * two are never visible together.
     */
    private ProgressBar mProgress;
    // Others views
    private TextInputLayout mUserIdInput;
    private TextInputLayout mSurnameInput;
    private TextInputLayout mEmailInput;
    /**
     * Package-private so EditRequestActivity_MembersInjector can assign it; it stays null until
     * inject() runs in onCreate.
     */
    @Inject EditRequestPresenter presenter;
    @Inject FnmtAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also triggers onTopAppbar through FnmtActivity.setContentView, so the toolbar is
        // configured before any view lookup in inject().
        setContentView(R.layout.activity_edit);
        inject();
        // recoverStatus returns null on a fresh launch, so the presenter receives null instead of
        // a restored Status.
        presenter.setStatusPresenter(recoverStatus(savedInstanceState));
    }

    @Override
    protected void onTopAppbar() {
        super.onTopAppbar();
        // Sets the title on the Toolbar view itself, after the base class has installed it as the
        // action bar with its default title.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.edit_request_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Presenter work is bound to the visible period: started here and stopped in onStop.
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void showUserIdError(String details) {
        // The error stays on the field until the user edits it, when onTextChange disables it.
        mUserIdInput.setError(getString(R.string.error_id_title));
    }

    @Override
    public void showEmailError(String details) {
        mEmailInput.setError(getString(R.string.error_email_title));
    }

    @Override
    public void showSurnameError(String details) {
        mSurnameInput.setError(getString(R.string.error_surname_title));
    }

    @Override
    public void showErrorNotConnection() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_internet_title)
                .setMessage(R.string.error_internet_message)
                .setPositiveButton(R.string.accept, null)
                .create()
                .show();
    }

    @Override
    public void showErrorUnknown(Throwable throwable) {
        // Only records the throwable through analytics; nothing is shown to the user.
        analytics.logException(throwable);
    }

    @Override
    public void showTheRequestExist(String id) {
        // Asks whether to replace the existing request for this id: Yes calls
        // presenter.override(), while No just closes the dialog.
        new AlertDialog.Builder(this).
                setTitle(R.string.edit_dialog_override_title)
                .setMessage(getString(R.string.edit_dialog_override_message, id))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.override();
                    }
                })
                .setNegativeButton(R.string.not, null).create().show();
    }

    @Override
    public void showUseConditions() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // The resource text is turned into a String and passed through Html.fromHtml, so HTML
        // markup in it is rendered in the dialog.
        String text = getText(R.string.dialog_use_condition_message).toString();
        alertDialog.setTitle(R.string.dialog_use_condition_title)
                .setMessage(Html.fromHtml(text))
                .setPositiveButton(R.string.accept_use_conditions, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Sending only happens after the user accepts the conditions; declining
                        // leaves the form as it is.
                        presenter.sendRequest();
                    }

                }).setNegativeButton(R.string.not, null).create().show();
    }

    @Override
    public void showRequestSuccessful(CertificateRequest request) {
        analytics.onRequestSuccessful(request);
        startActivity(SuccessfulRequestActivity.getIntent(getApplicationContext(), request));
        // Finishing removes the form from the back stack, so Back from the success screen does not
        // return here.
        finish();
    }

    @Override
    public void showErrorSendingRequest(Throwable throwable) {
        analytics.logException(throwable);
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_send_request_title)
                .setIcon(android.R.drawable.stat_notify_error)
                .setMessage(R.string.error_send_request_message)
                .setPositiveButton(R.string.accept, null)
                .create().show();
    }


    @Override
    public void showProgress(boolean showProgress) {
        // true hides the form and shows the spinner; false does the reverse.
        mRequestEditForm.setVisibility(showProgress ? View.GONE : View.VISIBLE);
        mProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    private void onClickSendButton() {
        // Validates all three fields together; single fields are also checked on focus loss in
        // onFocusedChange.
        presenter.validateRequest(mUserIdInput.getEditText().getText().toString(),
                mSurnameInput.getEditText().getText().toString(),
                mEmailInput.getEditText().getText().toString());
    }

    @Override
    protected void onDestroy() {
        // Releases the component the application handed out in inject(); a new one is requested on
        // the next onCreate.
        super.onDestroy();
        ((FnmtApplication) getApplication()).destroyRequestEditActivityComponent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStatus(outState);
    }

    private void saveStatus(Bundle outState) {
        Status status = presenter.getStatusPresenter();
        // The keys "code" and "id" must match the ones read back in recoverStatus.
        outState.putInt("code", status.getCode());
        outState.putString("id", status.getValue());
    }

    @Nullable
    private Status recoverStatus(Bundle instance) {
        if (instance == null) return null;
        // Bundle.getInt returns 0 if the key is absent.
        int code = instance.getInt("code");
        String value = instance.getString("id");
        return new Status(code, value);
    }

    private void inject() {
        ((FnmtApplication) getApplication()).
                getRequestEditActivityComponent(this).inject(this);
        mUserIdInput = findViewById(R.id.userIdInput);
        mSurnameInput = findViewById(R.id.surnameInput);
        mEmailInput = findViewById(R.id.emailInput);
        mProgress = findViewById(R.id.progressBar);
        mRequestEditForm = findViewById(R.id.requestEditForm);
        findViewById(R.id.sendRequestButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSendButton();
            }
        });
        // The progress bar starts visible and stays so until the presenter calls
        // showProgress(false).
        mProgress.setVisibility(View.VISIBLE);

        // Each adapter reports events of one input back to this activity through the watcher
        // callbacks below.
        new TextWatcherAdapter(mUserIdInput).setOnTextWatcher(this);
        new TextWatcherAdapter(mSurnameInput).setOnTextWatcher(this);
        new TextWatcherAdapter(mEmailInput).setOnTextWatcher(this);
        ViewGroup root = findViewById(R.id.editRequestCoordinator);
        // Watches the root layout to tell when the soft keyboard appears or disappears, reported
        // through onShowKeyBoard.
        new KeyWatcherAdapter(root).setKeyWatcher(this);
    }

    @Override
    public void onFocusedChange(TextInputLayout textInputLayout, boolean hasFocus) {
        // Validation runs only when a field loses focus; for example, leaving the email field
        // calls validateEmail with its text, while gaining focus does nothing.
        if(textInputLayout.getId() == mUserIdInput.getId() && !hasFocus){
            presenter.validateUserId(textInputLayout.getEditText().getText().toString());
        } else if(textInputLayout.getId() == mSurnameInput.getId() && !hasFocus){
            presenter.validateSurname(textInputLayout.getEditText().getText().toString());
        } else if(textInputLayout.getId() == mEmailInput.getId() && !hasFocus){
            presenter.validateEmail(textInputLayout.getEditText().getText().toString());
        }

    }
    @Override
    public void onTextChange(TextInputLayout textInputLayout) {
        // Any edit clears that field's error, so a stale message does not stay while the user
        // corrects it.
        textInputLayout.setErrorEnabled(false);
    }

    @Override
    public void onShowKeyBoard(boolean isShow) {
        // Collapses the app bar while the keyboard is shown and expands it again when the keyboard
        // is hidden.
        setExpandedCollapsingToolbar(!isShow);
    }
}
