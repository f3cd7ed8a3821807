package es.torlelor.android.certtool.view;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import es.torlelor.android.certtool.R;

/**
 * Base activity that sets up the top toolbar when the content view is set.
 * All Activities must be inherit from this.
 */
public abstract class FnmtActivity extends AppCompatActivity{

    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView(int) runs onTopAppbar, so subclass overrides see an inflated layout
        // and can find the toolbar.
        onTopAppbar();
    }

    /**
     * Inflate the top appbar
     */
    @CallSuper protected void onTopAppbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        mAppbarLayout = findViewById(R.id.appBarLayout);

        // Layouts without a toolbar skip the action bar setup.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.main_toolbar_title);
            getSupportActionBar().setLogo(R.drawable.ic_fnmt_48px);
        }
    }

    /**
     * @return true if the device is in Portraint mode false otherwise.
     */
    protected boolean isPortraint(){
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    void setExpandedCollapsingToolbar(boolean expand) {
        // Does nothing in layouts without a collapsing toolbar.
        if(mCollapsingToolbarLayout != null) {
            mAppbarLayout.setExpanded(expand);
        }
    }
}
