/*
 * A linear layout that inflates the request-code input row and shows a validation state for it
 * through a message text and a tinted icon. Every constructor inflates the layout, but the child
 * views are looked up only in inject, so inject must run before any other public method or those
 * fields are still null. Focus and text events from the input reach this view through a
 * TextWatcherAdapter and are passed on to whichever listener was set with setTextWatcher.
 */
package es.torlelor.android.certtool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.torlelor.android.certtool.R;
import es.torlelor.android.certtool.view.util.TextWatcherAdapter;

public final class RequestCodeView extends LinearLayout implements TextWatcherAdapter.TextWatcher {

    private TextWatcherAdapter.TextWatcher mTextWatcher;
    private TextInputEditText mEditRequestNumber;
    private ImageView mImageValidNumber;
    private TextView mTextMessageNumber;

    public RequestCodeView(Context context) {
        super(context);
        iniView();
    }

    public RequestCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    public RequestCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniView();
    }

    private void iniView() {
        // The layout is inflated without a parent and then added as the single child of this
        // layout.
        this.addView(inflate(getContext(), R.layout.view_edit_request_code, null));
    }

    public void inject(){

        mEditRequestNumber = findViewById(R.id.editTextRequestNumber);
        mImageValidNumber = findViewById(R.id.imageValidNumber);
        mTextMessageNumber = findViewById(R.id.textMessageRequestNumber);

        TextInputLayout inputRequest = findViewById(R.id.requestCodeInput);
        // The adapter is given the input layout and reports its events back to this view, which
        // forwards them in the two callbacks below.
        TextWatcherAdapter watcher = new TextWatcherAdapter(inputRequest);
        watcher.setOnTextWatcher(this);
    }

    public void requestEditFocus() {
        mEditRequestNumber.requestFocus();
    }

    /**
     * Each of the three state setters changes the message, icon and tint together, so calling one
     * fully replaces the previous state.
     */
    public void setWarning(){
        mTextMessageNumber.setText(R.string.item_request_code_warning);
        mImageValidNumber.setImageResource(R.drawable.ic_baseline_warning_24px);
        mImageValidNumber.setColorFilter(ContextCompat.getColor(getContext(), R.color.ic_light));
    }

    public void setError(){
        mTextMessageNumber.setText(R.string.item_request_code_error);
        mImageValidNumber.setImageResource(R.drawable.ic_baseline_error_24px);
        mImageValidNumber.setColorFilter(ContextCompat.getColor(getContext(), R.color.error));
    }

    public void setOk(){
        mTextMessageNumber.setText(R.string.item_request_code_ok);
        mImageValidNumber.setImageResource(R.drawable.ic_baseline_check_24px);
        mImageValidNumber.setColorFilter(ContextCompat.getColor(getContext(), R.color.success));
    }

    public void enableEdit(boolean enable) {
        mEditRequestNumber.setEnabled(enable);
    }

    public void setText(String text){
        mEditRequestNumber.setText(text);
    }

    public String getTextCode(){
        return String.valueOf(mEditRequestNumber.getText());
    }

    @Override
    public void onFocusedChange(TextInputLayout textInputLayout, boolean hasFocus) {
        // Events that arrive before a listener is set, or after it is set to null, are dropped.
        if (mTextWatcher != null){
            mTextWatcher.onFocusedChange(textInputLayout, hasFocus);
        }
    }

    @Override
    public void onTextChange(TextInputLayout textInputLayout) {
        if (mTextWatcher != null){
            mTextWatcher.onTextChange(textInputLayout);
        }
    }

    public void setTextWatcher(TextWatcherAdapter.TextWatcher textWatcher) {
        this.mTextWatcher = textWatcher;
    }
}
