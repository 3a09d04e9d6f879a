/*
 * Base of the promo views; it holds the NativeAdVideoSection and the PromoCardListener, which
 * subclasses and package classes read directly. It calls setLayoutOrientation again when the view
 * is attached to a window and on each configuration change, so a subclass with a layout per
 * orientation always matches the current one. Close-button visibility goes through the subclass's
 * getCloseButton, and a null button is treated as no button. The playback, card and animation
 * hooks are empty or return false, so a view that does not override them reports not playing, not
 * muted and not paused.
 */
package com.my.target;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.target.nativeads.model.NativeAdSlot;
import com.my.target.nativeads.model.NativeAdVideoSection;

import java.util.List;

/**
 * Base of the promo views: keeps the banner and the listener, and lays itself out again for the
 * current orientation when attached and when the configuration changes. The playback and card
 * callbacks do nothing here; views with video or animated cards override them.
 */
public abstract class BannerView extends RelativeLayout {
    /**
     * Null until setBanner is called; subclasses and package classes read it directly.
     */
    NativeAdVideoSection banner;
    PromoCardListener promoCardListener;
    /**
     * Reports a click on the banner itself, not on one of its cards.
     */
    final View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
            // A click that comes before any listener is set is dropped.
            if (promoCardListener != null) {
                // The field is read at click time, so after a later setBanner the new banner is
                // the one reported.
                promoCardListener.onBannerClick(banner);
            }
        }
    };

    BannerView(final Context context, final int defStyleAttr) {
        super(context, null, defStyleAttr);
    }

    public abstract View getCloseButton();

    public abstract int[] getNumbersOfCurrentShowingCards();

    public abstract IconButton getSoundButton();

    public abstract void setClickArea(BannerSettings bannerSettings);

    public abstract void setTimeChanged(float timeChanged);

    public void setBanner(final NativeAdVideoSection banner) {
        this.banner = banner;
    }

    public void setInterstitialPromoViewListener(final PromoCardListener promoCardListener) {
        this.promoCardListener = promoCardListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This covers the orientation the view starts with; onConfigurationChanged handles only
        // later changes.
        setLayoutOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutOrientation(newConfig.orientation);
    }

    /**
     * Called with Configuration.ORIENTATION_*; views with one layout per orientation switch here.
     */
    protected void setLayoutOrientation(final int orientation) {
    }

    public void setCloseEnabled(final boolean enabled) {
        final View closeButton = getCloseButton();
        if (closeButton != null) {
            // GONE rather than INVISIBLE, so a hidden close button takes no room in the layout.
            closeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isCloseShown() {
        final View closeButton = getCloseButton();
        // False when there is no close button, and also when it is INVISIBLE rather than GONE.
        return closeButton != null && closeButton.getVisibility() == View.VISIBLE;
    }

    public void hideCloseButton() {
        setCloseEnabled(false);
    }

    public void showCard() {
        // Only this view's own visibility changes; no card state is touched here.
        setVisibility(View.VISIBLE);
    }

    public void setOrientationMode(final int orientationMode) {
    }

    public void setNativeBanner(final NativeAdVideoSection videoSection) {
    }

    public void setBannerData(final NativeAdVideoSection videoSection) {
    }

    public void startAnimation() {
    }

    public void stopAnimation() {
    }

    public void resumeCards() {
    }

    public void pauseCards() {
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isMuted() {
        return false;
    }

    public boolean isPaused() {
        return false;
    }

    public void setPaused(final boolean paused) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onVideoStart() {
    }

    public void onVideoComplete() {
    }

    public void onProgressChanged(final int time) {
    }

    /**
     * onBannerClick comes from bannerClickListener; nothing in this class calls the two card
     * callbacks.
     */
    public interface PromoCardListener {
        void onCardClick(NativeAdSlot card);

        void onCardsShown(List<NativeAdSlot> cards);

        void onBannerClick(NativeAdVideoSection banner);
    }
}
