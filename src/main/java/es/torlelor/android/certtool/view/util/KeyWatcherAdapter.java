package es.torlelor.android.certtool.view.util;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

public class KeyWatcherAdapter implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ViewGroup contentView;

    private KeyWatcher mKeyWatcher;

    /**
     * Lets the callback fire only on a change between shown and hidden, not on every layout pass.
     */
    private boolean mShowed;

    public interface KeyWatcher {

        void onShowKeyBoard(boolean state);
    }

    public KeyWatcherAdapter(@NonNull ViewGroup contentView) {
        this.contentView = contentView;
        this.mShowed = false;
    }

    public void setKeyWatcher(KeyWatcher keyWatcher) {
        this.mKeyWatcher = keyWatcher;
        // The watcher is assigned before registering, so it is set when the first layout callback
        // runs.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int contentBottom = contentView.getHeight();

        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int screenBottom = rect.bottom;

        // Example: content height 1920 and visible bottom 1100 means the keyboard is shown. It is
        // reported hidden once the visible bottom reaches the content height again; a status bar
        // or other top offset leaves the visible bottom that much larger.
        if (screenBottom < contentBottom && !mShowed) {
            mShowed = true;
            mKeyWatcher.onShowKeyBoard(true);

        } else if (screenBottom >= contentBottom && mShowed) {
            mShowed = false;
            mKeyWatcher.onShowKeyBoard(false);
        }
    }
}
