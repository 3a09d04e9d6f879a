package com.my.target;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.my.target.nativebanner.NativeBannerController;

import java.util.List;

/**
 * Shows the slides of a native banner in the current ViewFlipper, while the background one, hidden,
 * takes the slides of the next ad until swapFlippers brings it to the front. Each change of slide
 * runs the in and out animations of the animation type; when the in animation ends (at once
 * without animation) the animation-end listener hears the number of the slide shown.
 */
public final class BannerFlipper extends FrameLayout {
    public static final int ANIMATION_NONE = 0;
    public static final int ANIMATION_SLIDE = 1;

    private ViewFlipper currentFlipper;
    private ViewFlipper backgroundFlipper;
    private AnimationEndListener animationEndListener;
    private int animationType = ANIMATION_NONE;
    private boolean paused;

    public BannerFlipper(Context context) {
        super(context);
        currentFlipper = new ViewFlipper(context);
        backgroundFlipper = new ViewFlipper(context);
        backgroundFlipper.setVisibility(View.GONE);
        addView(backgroundFlipper);
        addView(currentFlipper);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setBanners(List<BannerSlide> banners) {
        currentFlipper.removeAllViews();
        for (BannerSlide banner : banners) {
            currentFlipper.addView(banner.getView());
        }
        currentFlipper.setDisplayedChild(0);
    }

    public void showNext() {
        flipTo(currentFlipper.getDisplayedChild() + 1);
    }

    /**
     * Goes back to the first slide.
     */
    public void reset() {
        flipTo(0);
    }

    /**
     * Brings the background flipper, at its first slide, to the front; the former current one
     * animates out and is hidden when the in animation ends.
     */
    public void swapFlippers() {
        ViewFlipper formerFlipper = currentFlipper;
        currentFlipper = backgroundFlipper;
        backgroundFlipper = formerFlipper;
        currentFlipper.setDisplayedChild(0);
        currentFlipper.setVisibility(View.VISIBLE);
        currentFlipper.bringToFront();
        animate(backgroundFlipper, currentFlipper);
    }

    public int getDisplayedBannerNumber() {
        return currentFlipper.getDisplayedChild();
    }

    /**
     * Whether the current flipper shows its last slide.
     */
    public boolean isCurrentActive() {
        return currentFlipper.getDisplayedChild() == currentFlipper.getChildCount() - 1;
    }

    public ViewFlipper getCurrentFlipper() {
        return currentFlipper;
    }

    public ViewFlipper getBackgroundFlipper() {
        return backgroundFlipper;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    private void flipTo(int bannerNumber) {
        View outView = currentFlipper.getCurrentView();
        currentFlipper.setDisplayedChild(bannerNumber);
        animate(outView, currentFlipper.getCurrentView());
    }

    private void animate(View outView, View inView) {
        if (animationType != ANIMATION_SLIDE) {
            onInAnimationEnd();
            return;
        }
        long duration = NativeBannerController.getSwitchDelay();
        outView.startAnimation(AnimationFactory.slideOutToBottom(duration));
        Animation inAnimation = AnimationFactory.slideInFromBottom(duration);
        inAnimation.setAnimationListener(new InAnimationListener());
        inView.startAnimation(inAnimation);
    }

    private void onInAnimationEnd() {
        backgroundFlipper.setVisibility(View.GONE);
        if (animationEndListener != null) {
            animationEndListener.onAnimationEnd(getDisplayedBannerNumber());
        }
    }

    public interface AnimationEndListener {
        void onAnimationEnd(int shownBannerNumber);
    }

    private final class InAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onInAnimationEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
