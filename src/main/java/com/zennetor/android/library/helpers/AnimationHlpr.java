/*
 * Provides two fades for views. getBlinkAnimation2 combines a fade-out and a fade-in over the same
 * alpha range into one AnimationSet with a repeat count of 1, and getBlinkAnimation calls it with
 * alpha 1.0 to 0.3 and 50 ms phases. animateView fades a view in or out with the view's property
 * animator and applies the requested visibility only when that animation ends.
 */
package com.zennetor.android.library.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class AnimationHlpr {
    private static final float CLICK_FROM_ALPHA_VALUE = 1.0f;
    private static final float CLICK_TO_ALPHA_VALUE = 0.3f;

    public static AnimationSet getBlinkAnimation() {
        // Fade-out runs from 0 to 50 ms and fade-in from 50 to 100 ms, so one pass of the blink
        // lasts 100 ms.
        return getBlinkAnimation2(CLICK_FROM_ALPHA_VALUE, CLICK_TO_ALPHA_VALUE, 0, 50, 50, 50);
    }

    public static AnimationSet getBlinkAnimation2(float fromAlphaValue, float toAlphaValue, int fadeOutStartOffSet, int fadeOutDuration, int fadeInStartOffset, int fadeInDuration) {
        Animation fadeOut = new AlphaAnimation(fromAlphaValue, toAlphaValue);
        fadeOut.setDuration(fadeOutDuration);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // The default blink starts the fade-in as the fade-out ends. Each fade applies only while
        // it runs, so the waiting fade-in and the finished fade-out leave the alpha alone.
        fadeOut.setStartOffset(fadeOutStartOffSet);
        fadeOut.setFillEnabled(true);

        Animation fadeIn = new AlphaAnimation(toAlphaValue, fromAlphaValue);
        fadeIn.setDuration(fadeInDuration);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setStartOffset(fadeInStartOffset);
        fadeIn.setFillEnabled(true);
        fadeIn.setFillBefore(false);

        // false lets each child keep its own AccelerateInterpolator instead of sharing the set's
        // interpolator.
        AnimationSet blinkSet = new AnimationSet(false);
        blinkSet.addAnimation(fadeOut);
        blinkSet.addAnimation(fadeIn);
        blinkSet.setRepeatCount(1);

        return blinkSet;
    }

    public static void animateView(final View view, final int toVisibility, float toAlpha, int duration) {
        // Showing starts from alpha 0 and fades up to toAlpha; any other visibility fades to 0
        // whatever toAlpha is. The view is made VISIBLE first in both cases so the fade can be
        // seen, and the listener then sets the requested visibility, e.g. GONE.
        final boolean show = toVisibility == View.VISIBLE;
        if (show) {
            view.setAlpha(0);
        }
        view.setVisibility(View.VISIBLE);
        view.animate().setDuration(duration).alpha(show ? toAlpha : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(toVisibility);
            }
        });
    }
}
