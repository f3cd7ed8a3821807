package es.torlelor.android.certtool.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.data.CertificateRequest;
import es.torlelor.android.certtool.inject.FnmtApplication;
import es.torlelor.android.certtool.presentation.MainPresenter;
import es.torlelor.android.certtool.presentation.MainViewContract;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The main activity to get into the application.
 * From here a request for a new certificate is asked.
 */
public final class MainActivity extends FnmtActivity implements MainViewContract {

    @Inject MainPresenter presenter;
    @Inject FnmtAnalytics analytics;

    private Button mRequestListButton;
    private LinearLayout mRequestListLayout;

    /**
     * Default method override
     * @param savedInstanceState saved Instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // inject() also looks up the list button and layout, so it must run here, after
        // setContentView and before onStart hands data to showRequestList.
        inject();
    }

    /**
     * Default method override
     */
    @Override
    public void onStart() {
        super.onStart();

        // start() is called before update() on every onStart; stop() in onStop mirrors start().
        presenter.start();
        presenter.update();
    }

    /**
     * Default method override
     */
    @Override
    public void onStop() {
        super.onStop();

        presenter.stop();
    }

    /**
     * Load a list of current certificate requests sent and enable or disable the mRequestListButton
     * @param requestCertificateRequests The list of current requests
     */
    @Override public void showRequestList(List<CertificateRequest> requestCertificateRequests) {
        // A null list throws here. A size of 0 disables the button and gives it the "blocked"
        // accessibility text.
        int size            = requestCertificateRequests.size();
        boolean isEmptyList = size == 0;

        mRequestListButton.setText(getString(R.string.label_request_list_size, size));
        if(isEmptyList) {
            // A failure to set the background is only logged, so the button's enabled state and
            // description still get updated.
            try {
                mRequestListLayout.setBackgroundResource(R.drawable.boton_azul_disable);
            } catch(Throwable exception) {
                Log.e("es.torlelor", "Error estableciendo el fondo del boton de lista vacia: " + exception, exception);
            }

            mRequestListButton.setEnabled(false);
            mRequestListButton.setContentDescription(getString(R.string.label_request_list_block_acc));
        }
        else {
            try {
                mRequestListLayout.setBackgroundResource(R.drawable.blue_button);
            } catch(Throwable exception) {
                Log.e("es.torlelor", "Error estableciendo el fondo del boton de lista con elementos: " + exception, exception);
            }

            mRequestListButton.setEnabled(true);
            mRequestListButton.setContentDescription(getString(R.string.label_request_list_size_acc, size));
        }
    }

    /**
     * Method to show an error for the request list
     * @param throwable Exception to manage
     */
    @Override public void showErrorRequestList(Throwable throwable) {
        analytics.logException(throwable);

        // The button is shown as for an empty list, so a later successful load enables it again.
        showRequestList(Collections.<CertificateRequest>emptyList());
    }

    /**
     * Method to start the activity for the request list
     */
    private void startRequestList() {
        Intent intent = new Intent(getApplicationContext(), ListRequestActivity.class);
        startActivity(intent);
    }

    /**
     * Method to start the activity for a new certificate request
     */
    private void startRequestActivity() {
        Intent intent = new Intent(getApplicationContext(), EditRequestActivity.class);
        startActivity(intent);
    }

    /**
     * Dependency injection for this activity
     */
    void inject() {
        ((FnmtApplication) getApplication()).getMainActivityComponent(this).inject(this);

        // These lookups need the layout set in onCreate. The list button is kept in a field
        // because later presenter callbacks update it.
        Button requestButton        = findViewById(R.id.requestButton);
        mRequestListButton          = findViewById(R.id.requestListButton);
        mRequestListLayout          = findViewById(R.id.requestListLayout);

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startRequestActivity();
            }
        });
        mRequestListButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startRequestList();
            }
        });
    }

    /**
     * Default method override
     */
    @Override protected void onDestroy() {
        // The component obtained in inject() is released after the superclass teardown.
        super.onDestroy();

        ((FnmtApplication) getApplication()).destroyMainActivityComponent();
    }

}
