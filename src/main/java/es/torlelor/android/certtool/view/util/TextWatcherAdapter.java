/*
 * Links the EditText inside a TextInputLayout to a simpler two-method callback that receives the
 * layout itself. The constructor registers this object for focus changes, text edits and editor
 * actions. Later events go to whichever TextWatcher was set, and are dropped if none is. Pressing
 * Done is reported as a loss of focus, so callers can validate on either. The static getText reads
 * the field's current contents.
 */
package es.torlelor.android.certtool.view.util;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

public final class TextWatcherAdapter implements View.OnFocusChangeListener,
        android.text.TextWatcher, TextView.OnEditorActionListener {

    private final TextInputLayout textInputLayout;

    private TextWatcher textWatcher;


    public interface TextWatcher {

        void onFocusedChange(TextInputLayout textInputLayout, boolean focus);

        void onTextChange(TextInputLayout textInputLayout);
    }

    public TextWatcherAdapter(@NonNull TextInputLayout textInputLayout) {
        // With no EditText nothing is registered and no callback ever fires;
        // setOnFocusChangeListener and setOnEditorActionListener also replace any listeners set
        // before.
        EditText editText = textInputLayout.getEditText();
        this.textInputLayout = textInputLayout;
        if (editText != null) {
            editText.setOnFocusChangeListener(this);
            editText.addTextChangedListener(this);
            editText.setOnEditorActionListener(this);
        }
    }

    public void setOnTextWatcher(@NonNull TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (textWatcher != null) {
            textWatcher.onFocusedChange(textInputLayout, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit; the callback gets the layout, not the text, and can read it with
        // getText.
        if (textWatcher != null) {
            textWatcher.onTextChange(textInputLayout);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public static String getText(final TextInputLayout textInputLayout) {
        if (textInputLayout.getEditText() == null) {
            throw new RuntimeException("The TextInputLayout does not have a EditText");
        }
        return textInputLayout.getEditText().getText().toString();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean action = false;
        // Returning true marks Done as handled; other actions return false so the TextView applies
        // its default behavior.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (textWatcher != null) {
                textWatcher.onFocusedChange(textInputLayout, false);
            }
            action = true;
        }
        return action;
    }
}
