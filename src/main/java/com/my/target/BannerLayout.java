/*
 * Builds and fills a video-ad banner bar. An icon sits on the start side and a call-to-action
 * button on the end side. Between them is a text column: a title with a badge, then a
 * rating-and-votes row or a domain line, a description, and an optional disclaimer. The
 * constructor creates the children, applyLayout styles them, sets RelativeLayout rules that refer
 * to the shared ids and attaches them, and setBanner then copies one NativeAdVideoSection in and
 * decides which rows show. Click wiring follows BannerSettings flags, and show, hide and animate
 * requests go through a ViewAnimator built over the same children.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.my.target.nativeads.model.NativeAdVideoSection;

@SuppressLint("ViewConstructor")
public final class BannerLayout extends RelativeLayout {

    /**
     * Ids are generated once when the class loads and are shared by every instance. The rules in
     * applyLayout, such as BELOW textContainerId and END_OF iconId, find their anchor children
     * through these ids.
     */
    private final static int iconId = ViewUtils.generateViewId();
    private final static int ctaId = ViewUtils.generateViewId();
    private final static int descriptionId = ViewUtils.generateViewId();
    private final static int domainId = ViewUtils.generateViewId();
    private final static int starsId = ViewUtils.generateViewId();
    private final static int votesId = ViewUtils.generateViewId();
    private final static int textContainerId = ViewUtils.generateViewId();
    /**
     * These fields are package-visible, like the two LayoutParams and helper. iconParams and
     * ctaParams are the objects the icon and button hold, so editing them and calling
     * setLayoutParams again moves those views.
     */
    final Button ctaButton;
    final CacheImageView iconImage;
    final TextView descriptionText;
    final TextContainer textContainer;
    final RelativeLayout videoTextLayout;
    final RelativeLayout.LayoutParams ctaParams;
    final RelativeLayout.LayoutParams iconParams;
    final ViewUtils helper;
    private final TextView domainText;
    private final TextView disclaimerText;
    private final LinearLayout statsLayout;
    private final StarRatingView starRating;
    private final TextView votesText;
    private final ViewAnimator animator;

    /**
     * Only creates, ids and tags the children. Nothing is added to this layout until applyLayout
     * runs, so the banner stays empty until then.
     */
    public BannerLayout(Context context, ViewUtils helper) {
        super(context);

        this.helper = helper;

        ctaButton = new Button(context);
        ctaButton.setId(ctaId);
        ViewUtils.setTestId(ctaButton, "cta_button");

        iconImage = new CacheImageView(context);
        iconImage.setId(iconId);
        ViewUtils.setTestId(iconImage, "icon_image");

        textContainer = new TextContainer(context);
        textContainer.setId(textContainerId);

        descriptionText = new TextView(context);
        descriptionText.setId(descriptionId);
        ViewUtils.setTestId(descriptionText, "description_text");

        videoTextLayout = new RelativeLayout(context);
        ViewUtils.setTestId(videoTextLayout, "video_text_layout");

        disclaimerText = new TextView(context);
        ViewUtils.setTestId(disclaimerText, "disclaimer_text");

        statsLayout = new LinearLayout(context);

        starRating = new StarRatingView(context);
        starRating.setId(starsId);
        ViewUtils.setTestId(starRating, "stars_view");

        votesText = new TextView(context);
        votesText.setId(votesId);
        ViewUtils.setTestId(votesText, "votes_text");

        domainText = new TextView(context);
        ViewUtils.setTestId(domainText, "domain_text");
        domainText.setId(domainId);

        // The icon size starts as wrap-content and is replaced in setBanner from the icon's aspect
        // ratio. The CTA height is fixed at 52dp here.
        iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ctaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                helper.dpToPx(52));
        // The animator receives this layout itself as well as its children. Every show, hide and
        // animate request below is delegated to it.
        animator = new ViewAnimator(iconImage, ctaButton, descriptionText, disclaimerText,
                statsLayout, this, videoTextLayout, domainText);
    }

    /**
     * Call this once: it ends by adding the children, and Android refuses to add a view that
     * already has a parent. The sum of width and height picks the mode. For example, 600 by 600
     * gives 1200, which is below 1280, so the compact setup runs; 1280 by 720 gives 2000, so the
     * regular setup runs with 4dp.
     */
    public final void applyLayout(int width, int height) {
        if (width + height < 1280) {
            animator.setupCompact();
        } else {
            animator.setupRegular(helper.dpToPx(4));
        }

        setBackgroundColor(0x66000000);
        videoTextLayout.setPadding(helper.dpToPx(16), 0, helper.dpToPx(16), 0);

        RelativeLayout.LayoutParams videoTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // START_OF and END_OF exist only from API 17. Older systems get LEFT_OF and RIGHT_OF,
        // which ignore right-to-left layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoTextParams.addRule(RelativeLayout.END_OF, iconId);
            videoTextParams.addRule(RelativeLayout.START_OF, ctaId);
        } else {
            videoTextParams.addRule(RelativeLayout.RIGHT_OF, iconId);
            videoTextParams.addRule(RelativeLayout.LEFT_OF, ctaId);
        }
        videoTextLayout.setLayoutParams(videoTextParams);

        LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textContainerParams.gravity = Gravity.CENTER_VERTICAL;
        textContainer.setLayoutParams(textContainerParams);

        descriptionText.setTextColor(0xffdddddd);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The description, stats row and domain line all take a BELOW rule on the title container,
        // with no rules relative to each other.
        descriptionParams.addRule(RelativeLayout.BELOW, textContainerId);
        descriptionText.setLayoutParams(descriptionParams);

        domainText.setTextColor(0xff999999);
        RelativeLayout.LayoutParams domainTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        domainText.setVisibility(INVISIBLE);
        domainTextParams.addRule(RelativeLayout.BELOW, textContainerId);
        domainText.setLayoutParams(domainTextParams);

        GradientDrawable borderDrawable = new GradientDrawable();
        int strokeWidth = 1;
        int strokeColor = Color.LTGRAY;
        borderDrawable.setColor(Color.TRANSPARENT);
        borderDrawable.setStroke(strokeWidth, strokeColor);

        RelativeLayout.LayoutParams disclaimerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The disclaimer sits under the description and starts GONE. setBanner makes it visible
        // only when the section carries a disclaimer.
        disclaimerParams.addRule(RelativeLayout.BELOW, descriptionId);
        disclaimerText.setPadding(helper.dpToPx(4), helper.dpToPx(4), helper.dpToPx(4), helper.dpToPx(4));
        disclaimerText.setBackgroundDrawable(borderDrawable);
        disclaimerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        disclaimerText.setTextColor(strokeColor);
        disclaimerText.setVisibility(GONE);
        disclaimerText.setLayoutParams(disclaimerParams);

        // These are the wide default margins. The runnable posted in setBanner may cut them to 2dp
        // in landscape.
        ctaParams.rightMargin = helper.dpToPx(16);
        ctaParams.topMargin = helper.dpToPx(4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ctaParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        } else {
            ctaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        ctaButton.setLayoutParams(ctaParams);

        statsLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams statsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        statsLayoutParams.rightMargin = helper.dpToPx(4);
        statsLayoutParams.addRule(RelativeLayout.BELOW, textContainerId);
        statsLayout.setLayoutParams(statsLayoutParams);
        statsLayout.setVisibility(INVISIBLE);

        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(helper.dpToPx(73),
                helper.dpToPx(12));
        ratingParams.topMargin = helper.dpToPx(4);
        ratingParams.gravity = Gravity.TOP;
        starRating.setLayoutParams(ratingParams);

        LinearLayout.LayoutParams votesParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        votesParams.gravity = Gravity.CENTER_VERTICAL;
        votesParams.leftMargin = helper.dpToPx(2);
        votesText.setTextColor(0xff999999);
        votesText.setGravity(15);
        votesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        votesText.setLayoutParams(votesParams);

        iconParams.leftMargin = helper.dpToPx(16);
        ctaButton.setPadding(helper.dpToPx(15), 0, helper.dpToPx(15), 0);
        ctaButton.setMinimumWidth(helper.dpToPx(100));

        // Removing the transformation method keeps the CTA text as given, with no default
        // all-caps. The text stays on one line, the button grows between 100dp and 200dp, and the
        // end is ellipsized beyond that.
        ctaButton.setTransformationMethod(null);
        ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        ctaButton.setMaxWidth(helper.dpToPx(200));
        ctaButton.setSingleLine();
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);

        textContainer.getBorderedTextView().setBorder(1, 0xFF888888);
        textContainer.getBorderedTextView().setPadding(helper.dpToPx(2), 0, 0, 0);
        textContainer.getBorderedTextView().setTextColor(0xffeeeeee);
        textContainer.getBorderedTextView().setRoundedBorder(1, 0xffeeeeee, helper.dpToPx(3));
        textContainer.getBorderedTextView().setBackgroundColor(0x66000000);

        // Whatever visibility was set above, the stats row and domain line end GONE here, and
        // setBanner decides later. Children are attached in this order, so later ones draw above
        // earlier ones where they overlap.
        statsLayout.addView(starRating);
        statsLayout.addView(votesText);
        statsLayout.setVisibility(GONE);
        domainText.setVisibility(GONE);
        videoTextLayout.addView(textContainer);
        videoTextLayout.addView(statsLayout);
        videoTextLayout.addView(domainText);
        videoTextLayout.addView(descriptionText);
        videoTextLayout.addView(disclaimerText);
        addView(videoTextLayout);
        addView(iconImage);
        addView(ctaButton);
    }

    /**
     * With fullClickable set, only the whole layout and the button get the listener, and every
     * other child's listener is left as it was. Otherwise each part is set or cleared on its own
     * flag.
     */
    public final void setClickListeners(BannerSettings bannerSettings,
                                        View.OnClickListener listener) {
        if (bannerSettings.fullClickable) {
            setOnClickListener(listener);
            ctaButton.setOnClickListener(listener);
        } else {
            if (bannerSettings.ctaClickable) {
                ctaButton.setOnClickListener(listener);
            } else {
                // A non-clickable CTA is disabled rather than given a null listener.
                ctaButton.setEnabled(false);
            }
            if (bannerSettings.bannerClickable) {
                setOnClickListener(listener);
            } else {
                // Passing null clears any listener left from an earlier call. Android's
                // setOnClickListener also makes a view clickable when given a listener, while null
                // leaves clickability unchanged.
                setOnClickListener(null);
            }
            if (bannerSettings.titleClickable) {
                textContainer.getTextView().setOnClickListener(listener);
            } else {
                textContainer.getTextView().setOnClickListener(null);
            }
            if (bannerSettings.badgeClickable) {
                textContainer.getBorderedTextView().setOnClickListener(listener);
            } else {
                textContainer.getBorderedTextView().setOnClickListener(null);
            }
            if (bannerSettings.iconClickable) {
                iconImage.setOnClickListener(listener);
            } else {
                iconImage.setOnClickListener(null);
            }
            if (bannerSettings.descriptionClickable) {
                descriptionText.setOnClickListener(listener);
            } else {
                descriptionText.setOnClickListener(null);
            }
            if (bannerSettings.ratingClickable) {
                starRating.setOnClickListener(listener);
            } else {
                starRating.setOnClickListener(null);
            }
            if (bannerSettings.votesClickable) {
                votesText.setOnClickListener(listener);
            } else {
                votesText.setOnClickListener(null);
            }
            if (bannerSettings.domainClickable) {
                domainText.setOnClickListener(listener);
            } else {
                domainText.setOnClickListener(null);
            }
        }
    }

    /**
     * Requests are dropped unless this banner's own visibility is VISIBLE. The visibility of
     * ancestors is not checked.
     */
    public final void showViews(View... views) {
        if (this.getVisibility() == View.VISIBLE) {
            animator.showViews(views);
        }
    }

    final void hideViews(View... views) {
        if (this.getVisibility() == View.VISIBLE) {
            animator.hideViews(views);
        }
    }

    /**
     * Unlike showViews and hideViews, this forwards whatever the banner's visibility.
     */
    final void animateViews(View... views) {
        animator.animateViews(views);
    }

    public final void setBanner(NativeAdVideoSection section) {
        // Call this after applyLayout. Calling applyLayout afterwards would reset the stats row,
        // domain line and disclaimer to GONE and discard the choices made here.
        starRating.setRating(section.getRating());
        votesText.setText(String.valueOf(section.getVotes()));
        textContainer.getTextView().setText(section.getTitle());
        descriptionText.setText(section.getDescription());
        String disclaimer = section.getDisclaimer();
        // TextUtils.isEmpty treats null as empty, so a null or empty disclaimer leaves the row as
        // it was.
        if (!TextUtils.isEmpty(disclaimer)) {
            disclaimerText.setVisibility(VISIBLE);
            disclaimerText.setText(disclaimer);
        }
        if (section.getIcon() != null) {
            iconImage.setImageBitmap(section.getIcon().getBitmap());
        }
        ctaButton.setText(section.getCtaText());
        int width = 0;
        int height = 0;
        if (section.getIcon() != null) {
            width = section.getIcon().getWidth();
            height = section.getIcon().getHeight();
        }
        // With both sizes known, the icon becomes 64dp wide and keeps its aspect ratio: a 128 by
        // 96 icon gets a height of 64dp × 96 / 128, which is 48dp in pixels. A missing icon or a
        // zero size leaves the params unchanged, which also avoids dividing by zero.
        if ((width != 0) && (height != 0)) {
            iconParams.width = helper.dpToPx(64);
            iconParams.height = (int) (helper.dpToPx(64) * ((float) height / (float) width));
        }
        iconParams.topMargin = helper.dpToPx(4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else {
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        iconImage.setLayoutParams(iconParams);
        // Only the exact empty string hides the badge. Any other value, null included, goes to
        // setText.
        if (!"".equals(section.getBadgeText())) {
            textContainer.getBorderedTextView().setText(section.getBadgeText());
        } else {
            textContainer.getBorderedTextView().setVisibility(View.GONE);
        }
        // The colours of the cards' CTA buttons (PromoCardView).
        int ctaBtnColor = -16733198;
        int ctaBtnSecondaryColor = -16746839;
        int ctaBtnTextColor = Color.WHITE;
        ViewUtils.applyButtonStyle(ctaButton, ctaBtnColor, ctaBtnSecondaryColor, helper.dpToPx(2));
        ctaButton.setTextColor(ctaBtnTextColor);
        String type = section.getNavigationType();
        // For "store" navigation, the stats row shows only with a nonzero vote count and a rating
        // above zero; for example, 0 votes hides it even at a rating of 4.5. Other types disable
        // the stats row and load the domain text but do not change the domain line's visibility.
        if ("store".equals(type)) {
            statsLayout.setEnabled(true);
            domainText.setEnabled(false);
            if ((section.getVotes() != 0) && (section.getRating() > 0.0f)) {
                statsLayout.setVisibility(VISIBLE);
            } else {
                statsLayout.setVisibility(GONE);
            }
        } else {
            statsLayout.setEnabled(false);
            domainText.setEnabled(true);
            statsLayout.setVisibility(GONE);
            domainText.setText(section.getDomain());
        }
        // The header has the last word here. A missing header, or one whose info is not visible,
        // hides both the stats row and the domain line, overriding the choice above.
        if (section.getHeader() != null) {
            if (!section.getHeader().isInfoVisible()) {
                statsLayout.setVisibility(GONE);
                domainText.setVisibility(GONE);
            }
        } else {
            statsLayout.setVisibility(GONE);
            domainText.setVisibility(GONE);
        }

        // In landscape, shrink an ellipsized title or tighten margins once the layout is measured
        this.post(new Runnable() {
            // Posting defers this until after the next layout pass, when the title has a Layout to
            // measure. If the Layout is still null, nothing changes.
            @Override
            public void run() {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (textContainer.getTextView().getLayout() != null) {
                        // getEllipsisStart(0) gives the character offset in the first line where
                        // the ellipsis begins, or 0 when that line is not ellipsized. Only a real
                        // cut inside the text passes the check below.
                        int ellipsisOffset = textContainer.getTextView().getLayout().getEllipsisStart(0);
                        int textLen = textContainer.getTextView().getText().length();
                        float textSize = textContainer.getTextView().getTextSize();
                        if ((ellipsisOffset != 0) && (ellipsisOffset < textLen)) {
                            float minTextSize = helper.spToPx(16);
                            // The offset is cast to float first, so the division keeps its
                            // fraction. The title is scaled by the share of characters that fit:
                            // 20 of 30 characters at 60px gives 20 / 30 × 60 = 40px.
                            float newTextSize = (float) ellipsisOffset / textLen * textContainer.getTextView().getTextSize();
                            // The scaled size is kept only while it stays above 16sp in pixels.
                            // Otherwise the title is set to 16sp and the description to 14sp, and
                            // the CTA margin, icon margin and text-column padding drop to 2dp to
                            // make room.
                            if (minTextSize < newTextSize) {
                                textContainer.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                            } else {
                                ctaParams.rightMargin = helper.dpToPx(2);
                                ctaParams.topMargin = helper.dpToPx(4);
                                ctaButton.setLayoutParams(ctaParams);
                                iconParams.leftMargin = helper.dpToPx(2);
                                iconImage.setLayoutParams(iconParams);
                                videoTextLayout.setPadding(helper.dpToPx(2), 0, helper.dpToPx(2), 0);
                                textContainer.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            }
                        }
                    }
                }
            }
        });
    }
}
