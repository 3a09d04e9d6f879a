package com.my.target;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * One slide of a native banner, as NativeBannerController binds, styles and rotates it.
 */
public interface BannerSlide {
    TextView getTitleTextView();

    TextView getDescriptionTextView();

    TextView getDisclaimerTextView();

    TextView getDomainTextView();

    /**
     * The number of votes shown beside the stars.
     */
    TextView getRatingTextView();

    TextView getAgeRestrictionsView();

    Button getCtaButton();

    StarRatingView getStarsRatingView();

    CacheImageView getBannerImage();

    CacheImageView getIconImage();

    CacheImageView getMainImage();

    /**
     * @param type "banner" for a slide that is one image, else a slide of texts, icon and image
     * @param layoutMode how the texts and the image are laid out
     */
    void setAdType(String type, int layoutMode);

    void setClickHandling(BannerSettings clickArea, boolean isBannerType, View.OnClickListener listener);

    void setBorder(int color, int width);

    /**
     * Plays the slide, unless it has played since the last resume.
     */
    void start();

    /**
     * Halts the play; the next start plays the slide again.
     */
    void stop();

    /**
     * Makes the slide ready to play again.
     */
    void resume();

    boolean isPlaying();

    View getView();
}
