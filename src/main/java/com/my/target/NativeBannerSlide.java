/*
 * Builds one slide of a native banner: a text column, a main image and a banner image, laid side
 * by side or stacked. setAdType picks which of them show, and setClickHandling decides which parts
 * take clicks. start, stop and resume drive a single slide-in of the CTA button, tracked by the
 * playing and played flags. The end of that animation marks the slide played and tells the
 * after-last-slide listener.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.nativebanner.NativeBannerController;

/**
 * The slide view of a native banner ad type: an image slide ("banner") or a slide of age label,
 * icon, title, stars and votes, domain, description, main image, disclaimer and CTA button. The
 * "standard_300x250" type takes that size. Playing the slide slides its CTA button in; when it is
 * in, the after-last-slide listener hears that the slide is done.
 */
public class NativeBannerSlide extends LinearLayout implements BannerSlide {
    /**
     * The only layoutMode value that gives a horizontal layout. Any other value stacks the parts.
     */
    public static final int LAYOUT_HORIZONTAL = 1;

    private final TextView ageRestrictionsView;
    private final TextView titleTextView;
    private final TextView descriptionTextView;
    private final TextView disclaimerTextView;
    private final TextView domainTextView;
    private final TextView ratingTextView;
    private final StarRatingView starsRatingView;
    private final CacheImageView iconImage;
    private final CacheImageView mainImage;
    private final CacheImageView bannerImage;
    private final Button ctaButton;
    private final LinearLayout textLayout;
    private final LinearLayout headerLayout;
    private AfterLastSlideListener afterLastSlideListener;
    /**
     * True from start until the CTA animation ends or stop is called.
     */
    private boolean playing;
    /**
     * Set when the animation ends and cleared by resume. While set, start does nothing.
     */
    private boolean played;

    public NativeBannerSlide(String adType, Context context) {
        super(context);
        ViewUtils viewUtils = ViewUtils.from(context);
        ageRestrictionsView = new TextView(context);
        titleTextView = new TextView(context);
        descriptionTextView = new TextView(context);
        disclaimerTextView = new TextView(context);
        domainTextView = new TextView(context);
        ratingTextView = new TextView(context);
        starsRatingView = new StarRatingView(context);
        iconImage = new CacheImageView(context);
        mainImage = new CacheImageView(context);
        bannerImage = new CacheImageView(context);
        ctaButton = new Button(context);
        textLayout = new LinearLayout(context);
        headerLayout = new LinearLayout(context);

        // This 4 dp also pads the age label's sides and the left of the title column.
        int padding = viewUtils.dpToPx(4);
        setPadding(padding, padding, padding, padding);
        // Only this type gets a fixed size: 300 × 250 dp, centred in a FrameLayout parent. Other
        // types take whatever size their parent gives.
        if ("standard_300x250".equals(adType)) {
            setLayoutParams(new FrameLayout.LayoutParams(viewUtils.dpToPx(300), viewUtils.dpToPx(250), Gravity.CENTER));
        }
        ageRestrictionsView.setPadding(padding, 0, padding, 0);
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionTextView.setMaxLines(3);
        descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
        disclaimerTextView.setTextColor(Color.GRAY);
        starsRatingView.setStarSize(viewUtils.dpToPx(12));
        starsRatingView.setStarsPadding(viewUtils.dpToPx(2));
        // Drops the button's text transformation, so the CTA text is shown exactly as set and not,
        // for instance, upper-cased by the theme.
        ctaButton.setTransformationMethod(null);
        ctaButton.setSingleLine();

        LinearLayout titleColumn = new LinearLayout(context);
        titleColumn.setOrientation(VERTICAL);
        titleColumn.setPadding(padding, 0, 0, 0);
        LinearLayout starsRow = new LinearLayout(context);
        starsRow.setGravity(Gravity.CENTER_VERTICAL);
        starsRow.addView(starsRatingView);
        starsRow.addView(ratingTextView);
        titleColumn.addView(titleTextView);
        titleColumn.addView(starsRow);
        titleColumn.addView(domainTextView);
        // The icon is a fixed 48 dp square, whatever size its image is.
        headerLayout.addView(iconImage, new LayoutParams(viewUtils.dpToPx(48), viewUtils.dpToPx(48)));
        headerLayout.addView(titleColumn);

        textLayout.setOrientation(VERTICAL);
        textLayout.addView(ageRestrictionsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textLayout.addView(headerLayout);
        textLayout.addView(descriptionTextView);
        textLayout.addView(disclaimerTextView);
        textLayout.addView(ctaButton);
        // The three children have weight 1 each, so the visible ones share the space along the
        // orientation equally. Hidden (GONE) children take no space.
        addView(textLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        addView(mainImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        addView(bannerImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        // Vertical until setAdType chooses the layout.
        setOrientation(VERTICAL);
    }

    public void setAfterLastSlideListener(AfterLastSlideListener afterLastSlideListener) {
        this.afterLastSlideListener = afterLastSlideListener;
    }

    /**
     * A "banner" slide shows its image with the age label and the CTA button; any other type hides
     * the banner image. The horizontal layout puts the image beside the texts, else under them.
     */
    @Override
    public void setAdType(String type, int layoutMode) {
        // For a "banner" slide the header, description, disclaimer and main image are hidden. The
        // age label and CTA button are not touched here.
        int textVisibility = "banner".equals(type) ? View.GONE : View.VISIBLE;
        headerLayout.setVisibility(textVisibility);
        descriptionTextView.setVisibility(textVisibility);
        disclaimerTextView.setVisibility(textVisibility);
        mainImage.setVisibility(textVisibility);
        // The banner image is always the opposite of the text parts, so exactly one of main image
        // and banner image shows.
        bannerImage.setVisibility(textVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        setOrientation(layoutMode == LAYOUT_HORIZONTAL ? HORIZONTAL : VERTICAL);
    }

    /**
     * A "banner" slide or a fully clickable area takes a click anywhere; else each part takes it
     * as its flag in the click area says.
     */
    @Override
    public void setClickHandling(BannerSettings clickArea, boolean isBannerType, OnClickListener listener) {
        // For example, a "banner" type with fullClickable false still makes every part clickable.
        boolean all = isBannerType || clickArea.fullClickable;
        setClickListener(this, all || clickArea.bannerClickable, listener);
        setClickListener(titleTextView, all || clickArea.titleClickable, listener);
        setClickListener(descriptionTextView, all || clickArea.descriptionClickable, listener);
        setClickListener(iconImage, all || clickArea.iconClickable, listener);
        setClickListener(mainImage, all || clickArea.imageClickable, listener);
        // The banner image follows the same imageClickable flag as the main image.
        setClickListener(bannerImage, all || clickArea.imageClickable, listener);
        setClickListener(starsRatingView, all || clickArea.ratingClickable, listener);
        // The rating text follows votesClickable, while the stars follow ratingClickable.
        setClickListener(ratingTextView, all || clickArea.votesClickable, listener);
        setClickListener(domainTextView, all || clickArea.domainClickable, listener);
        setClickListener(ageRestrictionsView, all || clickArea.badgeClickable, listener);
        setClickListener(ctaButton, all || clickArea.ctaClickable, listener);
    }

    @Override
    public void setBorder(int color, int width) {
        // Both colours passed before the border colour are transparent.
        ViewUtils.setBorderedBackground(this, Color.TRANSPARENT, Color.TRANSPARENT, color, width, 0);
    }

    @Override
    public void start() {
        // A second start while playing, or after the slide was played, is ignored until resume
        // clears played.
        if (playing || played) {
            return;
        }
        playing = true;
        // The slide-in lasts as long as the controller's switch delay.
        Animation animation = AnimationFactory.slideInFromBottom(NativeBannerController.getSwitchDelay());
        animation.setAnimationListener(new PlayListener());
        ctaButton.startAnimation(animation);
    }

    @Override
    public void stop() {
        // Cleared first, so that the end which clearAnimation reports does not count as played.
        playing = false;
        ctaButton.clearAnimation();
    }

    @Override
    public void resume() {
        // Only clears played and does not start playback. The next start plays the slide again.
        played = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public TextView getTitleTextView() {
        return titleTextView;
    }

    @Override
    public TextView getDescriptionTextView() {
        return descriptionTextView;
    }

    @Override
    public TextView getDisclaimerTextView() {
        return disclaimerTextView;
    }

    @Override
    public TextView getDomainTextView() {
        return domainTextView;
    }

    @Override
    public TextView getRatingTextView() {
        return ratingTextView;
    }

    @Override
    public TextView getAgeRestrictionsView() {
        return ageRestrictionsView;
    }

    @Override
    public Button getCtaButton() {
        return ctaButton;
    }

    @Override
    public StarRatingView getStarsRatingView() {
        return starsRatingView;
    }

    @Override
    public CacheImageView getBannerImage() {
        return bannerImage;
    }

    @Override
    public CacheImageView getIconImage() {
        return iconImage;
    }

    @Override
    public CacheImageView getMainImage() {
        return mainImage;
    }

    private static void setClickListener(View view, boolean clickable, OnClickListener listener) {
        // setOnClickListener with a listener also makes the view clickable, so the explicit
        // setClickable afterwards is what turns clicks off when a part must not take them.
        view.setOnClickListener(clickable ? listener : null);
        view.setClickable(clickable);
    }

    /**
     * Told once each time a slide's CTA animation runs to its end.
     */
    public interface AfterLastSlideListener {
        /**
         * @return whether the banner switched to another slide
         */
        boolean onAfterLastSlide();
    }

    private final class PlayListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Ends caused by stop's clearAnimation arrive with playing already false, so they
            // neither mark the slide played nor notify the listener.
            if (!playing) {
                return;
            }
            playing = false;
            played = true;
            if (afterLastSlideListener != null) {
                afterLastSlideListener.onAfterLastSlide();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
