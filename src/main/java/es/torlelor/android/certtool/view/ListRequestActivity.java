/*
 * Lists the stored certificate requests and opens the detail screen for the one tapped. Each
 * onStart asks ListRequestPresenter to update the list, and showListRequest puts the received list
 * into the injected RequestListAdapter and switches the heading between a normal message and an
 * empty-list message. A tap first checks external storage read/write permission. If it is granted
 * the request goes to the presenter at once; otherwise it goes once the user grants the
 * permission. showRequestItem launches ItemRequestActivity with the request's id.
 */
package es.torlelor.android.certtool.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.inject.FnmtApplication;
import es.torlelor.android.certtool.presentation.ListRequestPresenter;
import es.torlelor.android.certtool.presentation.ListRequestViewContract;
import es.torlelor.android.certtool.view.adapter.RequestListAdapter;
import es.torlelor.android.certtool.view.util.AndroidPermissions;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import java.util.List;

import javax.inject.Inject;

/**
 * Class to show the list of certificate requests for download.
 */

public final class ListRequestActivity extends FnmtActivity implements ListRequestViewContract, RequestListAdapter.OnClickItem {

    @Inject
    ListRequestPresenter listRequestPresenter;

    @Inject
    RequestListAdapter requestListAdapter;

    @Inject
    FnmtAnalytics analytics;

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    /**
     * Created in inject(); it also receives the permission results forwarded from
     * onRequestPermissionsResult.
     */
    private AndroidPermissions androidPermissions;
    private TextView mMessageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        inject();

    }

    @Override
    protected void onTopAppbar() {
        super.onTopAppbar();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.list_request_title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        listRequestPresenter.start();
        // Runs on every onStart, so coming back from the detail screen updates the list again.
        listRequestPresenter.updateList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Remove the activity component scope.
        ((FnmtApplication) getApplication()).destroyRequestListActivityComponent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        listRequestPresenter.stop();
    }

    @Override
    public void showListRequest(List<CertificateRequest> list) {
        requestListAdapter.setList(list);
        // list must be non-null. The text and its spoken description change together so
        // accessibility output matches what is shown.
        if (list.size() > 0) {
            mMessageText.setText(R.string.list_request_message);
            mMessageText.setContentDescription(getString(R.string.list_request_instructions_acc));
        } else {
            mMessageText.setText(R.string.list_empty_request_message);
            mMessageText.setContentDescription(getString(R.string.list_empty_request_instructions_acc));
        }
    }


    @Override
    public void showProgress(boolean enable) {
        // The spinner and the list are never visible at the same time.
        mProgressBar.setVisibility(enable ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showError(Throwable throwable, int message) {
        analytics.logException(throwable);
    }

    @Override
    public void showRequestItem(CertificateRequest certificateRequest) {
        // Only the id is passed, and ItemRequestActivity throws on ids that fail its validator.
        startActivity(ItemRequestActivity.getIntent(this, certificateRequest.getId()));
    }


    /**
     * request is final so the permission callback can still select it after the prompt.
     */
    @Override
    public void onClickItem (final CertificateRequest request) {


        // Checked on every tap, because permission can be granted or revoked between taps.
        boolean hasPermissions = androidPermissions.checkHasExternalRWPermissions();

        if (hasPermissions) {
            listRequestPresenter.itemSelected(request);
        } else {
            androidPermissions.requestExternalRWPermissions(new AndroidPermissions.OnPermissionsResult() {
                @Override
                public void onGranted() {
                    listRequestPresenter.itemSelected(request);
                }

                @Override
                public void onDeny() {

                }
            });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to androidPermissions as well as to the superclass; androidPermissions is the
        // object that received the callback in onClickItem.
        androidPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Injection comes first because the adapter is used right after it. The adapter gets this
     * activity as its click target before it is attached to the RecyclerView.
     */
    private void inject()
    {
        // Inject the dependencies requested for activity.
        ((FnmtApplication) getApplication())
                .getRequestListActivityComponent(this)
                .inject(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        requestListAdapter.setOnClickItem(this);

        mProgressBar = findViewById(R.id.progressBar);
        mRecyclerView = findViewById(R.id.listRequest);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(requestListAdapter);


        androidPermissions = new AndroidPermissions(this);

        mMessageText  = findViewById(R.id.messageText);
    }

}
