/*
 * Builds the two bottom slide animations as mirror images: each call returns a new
 * TranslateAnimation measured in fractions of the parent's size, with the given duration and an
 * accelerate-decelerate curve.
 */
package com.my.target;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class AnimationFactory {

    /**
     * The view starts one parent height below its resting place (Y 1.0) and rises to Y 0.0, with X
     * held at 0. The duration is in milliseconds, as TranslateAnimation expects.
     */
    public static Animation slideInFromBottom(long duration) {
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Moves the view downward by one parent height (Y from 0.0 to 1.0 of the parent), starting from
     * where it rests.
     */
    public static Animation slideOutToBottom(long duration) {
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }
}
