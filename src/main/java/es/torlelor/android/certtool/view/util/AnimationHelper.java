/*
 * Plays a circular reveal on a view, growing from its center, on API 21 and later, and does
 * nothing on older versions.
 */
package es.torlelor.android.certtool.view.util;

import android.animation.Animator;
import android.os.Build;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

public final class AnimationHelper {

    public static void circularReveal(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int x = v.getWidth() / 2;
            int y = v.getHeight() / 2;
            int startRadius = 0;
            // A 400x300 view gives center (200,150) and end radius 200; v must be a ViewGroup or
            // the next cast throws.
            int endRadius = Math.max(v.getWidth(), v.getHeight()) / 2;
            ViewGroup viewGroup = (ViewGroup) v;
            TransitionManager.beginDelayedTransition(viewGroup);
            Animator anim = ViewAnimationUtils.createCircularReveal(v, x, y, startRadius, endRadius);
            anim.start();
        }
    }

}
