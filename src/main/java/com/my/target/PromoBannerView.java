/*
 * Builds a promo banner in code: a close button at the top right, a header block with icon, title
 * and a one-line description, a CTA label below it, and a card carousel filling the rest.
 * setBanner fills these views from a NativeAdVideoSection and hands its slots to the carousel.
 * setClickArea then makes either the whole banner one click target, or only chosen parts through
 * the touch map and onTouch. The video callbacks are empty, and isMuted and isPaused return false.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.common.models.ImageData;
import com.my.target.core.graphics.PlaceholderBitmaps;
import com.my.target.nativeads.model.NativeAdSlot;
import com.my.target.nativeads.model.NativeAdVideoSection;

import java.util.HashMap;
import java.util.List;

public final class PromoBannerView extends BannerView implements View.OnTouchListener {
    private final IconButton soundButton;
    private final TextView descriptionView;
    private final CacheImageView iconView;
    private final PromoCardRecyclerView cardsView;
    /**
     * Generated once per class and shared by every instance; the RelativeLayout rules below refer
     * to views by these ids.
     */
    private static final int closeId = ViewUtils.generateViewId();
    private static final int iconId = ViewUtils.generateViewId();
    private static final int titleId = ViewUtils.generateViewId();
    private static final int layoutId = ViewUtils.generateViewId();
    private static final int cardsId = ViewUtils.generateViewId();
    private static final int ctaId = ViewUtils.generateViewId();
    private static final int descriptionId = ViewUtils.generateViewId();
    /**
     * Maps each view that has this class as its touch listener to whether it counts as clickable;
     * it is filled only in the partial-click branch of setClickArea.
     */
    private final HashMap<View, Boolean> touchTargets;
    private final TextView titleView;
    private final ViewUtils dimens;
    private final IconButton closeButton;
    private final TextView ctaView;

    public PromoBannerView(final Context context) {
        super(context, 0);
        // Uses the same two colors that onTouch sets for the normal and pressed states.
        ViewUtils.setSelectorBackground(this, Color.WHITE, -3806472);
        this.closeButton = new IconButton(context);
        this.dimens = ViewUtils.from(context);
        this.soundButton = new IconButton(context);
        this.titleView = new TextView(context);
        this.descriptionView = new TextView(context);
        this.ctaView = new TextView(context);
        this.iconView = new CacheImageView(context);
        final RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setId(layoutId);
        titleLayout.setPadding(this.dimens.dpToPx(10), this.dimens.dpToPx(0), this.dimens.dpToPx(10), this.dimens.dpToPx(0));
        final RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title block sits under the close button's row.
        bannerLayoutParams.addRule(RelativeLayout.BELOW, closeId);
        titleLayout.setLayoutParams(bannerLayoutParams);
        this.closeButton.setId(closeId);
        this.closeButton.setContentDescription("close");
        final RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Starts hidden; setBanner only sets its bitmap.
        this.closeButton.setVisibility(View.GONE);
        this.closeButton.setLayoutParams(closeButtonLayoutParams);
        this.iconView.setId(iconId);
        this.iconView.setContentDescription("icon");
        this.titleView.setId(titleId);
        final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.titleView.setLines(1);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Title and description sit to the right of the icon, and the description sits below the
        // title, all inside the header block.
        titleParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        this.titleView.setTextSize(22.0f);
        this.titleView.setLayoutParams(titleParams);
        this.descriptionView.setId(descriptionId);
        final RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descriptionParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        descriptionParams.addRule(RelativeLayout.BELOW, titleId);
        this.descriptionView.setTextSize(18.0f);
        this.descriptionView.setLines(1);
        this.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        this.descriptionView.setLayoutParams(descriptionParams);
        this.ctaView.setId(ctaId);
        this.ctaView.setPadding(this.dimens.dpToPx(10), this.dimens.dpToPx(4), this.dimens.dpToPx(10), this.dimens.dpToPx(4));
        final RelativeLayout.LayoutParams ctaButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The CTA sits under the header block and the carousel under the CTA, giving the
        // top-to-bottom order close row, header, CTA, cards.
        ctaButtonParams.addRule(RelativeLayout.BELOW, layoutId);
        ctaButtonParams.bottomMargin = this.dimens.dpToPx(12);
        this.ctaView.setTextSize(18.0f);
        this.ctaView.setLayoutParams(ctaButtonParams);
        this.ctaView.setTextColor(Color.BLACK);
        this.cardsView = new PromoCardRecyclerView(context);
        this.cardsView.setId(cardsId);
        final RelativeLayout.LayoutParams recyclerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerParams.addRule(RelativeLayout.BELOW, ctaId);
        this.cardsView.setPadding(0, 0, 0, this.dimens.dpToPx(8));
        // A 10 dp side margin set before any cards; PromoCardRecyclerView stores it on its reused
        // layout manager, so it carries over to later setCards calls.
        this.cardsView.setSideSlidesMargins(this.dimens.dpToPx(10));
        this.cardsView.setLayoutParams(recyclerParams);
        // Added first, so later children draw over the carousel where they overlap; the BELOW
        // rules are resolved by id, not by the order in which views are added.
        this.addView(this.cardsView);
        titleLayout.addView(this.iconView);
        titleLayout.addView(this.titleView);
        titleLayout.addView(this.descriptionView);
        this.addView(titleLayout);
        this.addView(this.ctaView);
        this.addView(this.closeButton);
        this.touchTargets = new HashMap<>();
    }

    @Override
    public final void hideCloseButton() {
        this.closeButton.setVisibility(View.GONE);
    }

    @Override
    public final View getCloseButton() {
        return this.closeButton;
    }

    @Override
    public final int[] getNumbersOfCurrentShowingCards() {
        // Positions come from the card layout manager, and a -1 from either end gives an empty
        // array. Example: first 2 and last 4 give {2, 3, 4}.
        final int firstPosition = this.cardsView.getCardLayoutManager().findFirstVisiblePosition();
        final int lastPosition = this.cardsView.getCardLayoutManager().findLastFullyVisiblePosition();
        int[] indexes;
        if (firstPosition != -1 && lastPosition != -1) {
            final int numberOfElements = lastPosition - firstPosition + 1;
            indexes = new int[numberOfElements];
            int i = 0;
            int index = firstPosition;
            while (i < numberOfElements) {
                indexes[i] = index;
                index++;
                i++;
            }
        } else {
            indexes = new int[0];
        }
        return indexes;
    }

    @Override
    public final IconButton getSoundButton() {
        return this.soundButton;
    }

    // Highlights the banner while a clickable part is pressed and reports the click on release.
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // These match the selector colors set in the constructor.
        final int BACKGROUND_COLOR = Color.WHITE;
        final int TOUCHED_BACKGROUND_COLOR = -3806472;
        boolean result = false;
        // Views missing from the map return false, so the event goes on to other handlers. Views
        // mapped to false return true, which swallows the touch without a click.
        if (this.touchTargets.containsKey(v)) {
            if (this.touchTargets.get(v)) {
                result = true;
                // Consuming ACTION_DOWN is what lets this view receive the later UP or CANCEL;
                // other actions such as MOVE leave the background as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.setBackgroundColor(TOUCHED_BACKGROUND_COLOR);
                        break;
                    case MotionEvent.ACTION_UP:
                        this.setBackgroundColor(BACKGROUND_COLOR);
                        // The click is reported on release with the touched view, without checking
                        // whether the finger is still over it.
                        this.bannerClickListener.onClick(v);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        this.setBackgroundColor(BACKGROUND_COLOR);
                        break;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final void setBanner(final NativeAdVideoSection banner) {
        super.setBanner(banner);
        final ImageData image = banner.getImage();
        // A loaded bitmap from the banner's image is used when there is one. Otherwise a 28 dp
        // placeholder is generated, and if generation returns null the button keeps whatever
        // bitmap it had.
        if (image != null && image.getBitmap() != null) {
            this.closeButton.setBitmap(image.getBitmap(), true);
        } else {
            final Bitmap generatedBitmap = PlaceholderBitmaps.createCloseBitmap(this.dimens.dpToPx(28));
            if (generatedBitmap != null) {
                this.closeButton.setBitmap(generatedBitmap, false);
            }
        }
        // New WRAP_CONTENT params on each call, so an icon without a size does not keep the
        // previous banner's dimensions.
        final RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final ImageData iconImage = banner.getIcon();
        int width = 0;
        int height = 0;
        if (iconImage != null) {
            width = iconImage.getWidth();
            height = iconImage.getHeight();
        }
        // Scales the icon to 64 dp wide and keeps its aspect ratio. Example: if dpToPx(64) is 128,
        // a 100×50 icon becomes 128 × 0.5 = 64 px high. A zero width is skipped here, which also
        // avoids dividing by it.
        if (width != 0 && height != 0) {
            final int wantedWidth = this.dimens.dpToPx(64);
            final int wantedHeight = (int) (this.dimens.dpToPx(64) * ((float) height / width));
            iconLayoutParams.width = wantedWidth;
            iconLayoutParams.height = wantedHeight;
        }
        this.iconView.setLayoutParams(iconLayoutParams);
        // With no icon, the view keeps the previous bitmap.
        if (iconImage != null) {
            this.iconView.setImageBitmap(iconImage.getBitmap());
        }
        this.titleView.setTextColor(Color.BLACK);
        this.titleView.setText(banner.getAdvertiser());
        final String domain = banner.getDomain();
        // Builds "domain, votes", leaving out the comma when either part is empty; for example,
        // domain shop and 120 votes give "shop, 120".
        final String votes = String.valueOf(banner.getVotes());
        String description = "";
        if (!TextUtils.isEmpty(domain)) {
            description += domain;
        }
        if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(votes)) {
            description += ", ";
        }
        if (!TextUtils.isEmpty(votes)) {
            description += votes;
        }
        // An empty result hides the description, so it takes no space in the header.
        if (!TextUtils.isEmpty(description)) {
            this.descriptionView.setText(description);
            this.descriptionView.setVisibility(View.VISIBLE);
        } else {
            this.descriptionView.setVisibility(View.GONE);
        }
        this.ctaView.setText(banner.getLabel());
        final List<NativeAdSlot> cards = banner.getSlots();
        // The list reference itself goes to the carousel, which later looks up clicked slots in
        // it.
        this.cardsView.setCards(cards);
    }

    @Override
    public final void setClickArea(final BannerSettings bannerSettings) {
        // In full-click mode the whole banner is one click target with the selector background. In
        // partial mode, touches on the title, description, icon, CTA and the banner itself go
        // through onTouch.
        if (bannerSettings.fullClickable) {
            this.setOnClickListener(this.bannerClickListener);
            ViewUtils.setSelectorBackground(this, Color.WHITE, -3806472);
            this.setClickable(true);
        } else {
            this.titleView.setOnTouchListener(this);
            this.descriptionView.setOnTouchListener(this);
            this.iconView.setOnTouchListener(this);
            this.ctaView.setOnTouchListener(this);
            // The banner is in the map as well, so touches on its empty area follow
            // bannerClickable.
            this.setOnTouchListener(this);
            this.touchTargets.put(this.titleView, bannerSettings.titleClickable);
            this.touchTargets.put(this.descriptionView, bannerSettings.descriptionClickable);
            this.touchTargets.put(this.iconView, bannerSettings.iconClickable);
            this.touchTargets.put(this.ctaView, bannerSettings.ctaClickable);
            this.touchTargets.put(this, bannerSettings.bannerClickable);
        }
        // This runs in both modes and reads promoCardListener now, so the listener must already be
        // set on the banner before setClickArea is called.
        this.cardsView.setOnPromoCardListener(this.promoCardListener);
    }

    @Override
    public final boolean isMuted() {
        return false;
    }

    @Override
    public final boolean isPaused() {
        return false;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onProgressChanged(final int time) {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onVideoStart() {
    }

    @Override
    public final void onVideoComplete() {
    }

    @Override
    public final void setPaused(final boolean paused) {
    }

    @Override
    public final void setTimeChanged(final float timeChanged) {
    }

    @Override
    public final void setBannerData(final NativeAdVideoSection videoSection) {
    }
}
