/*
 * Builds the landscape promo card in a RelativeLayout. The close button sits at the top right, the
 * BannerLayout spans the width below it, and the cards list fills the rest below the banner.
 * setBanner fills all three parts, setClickArea wires the base class's listeners into them, and
 * the card numbers reported as showing come from the list's layout manager.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.target.common.models.ImageData;
import com.my.target.core.graphics.PlaceholderBitmaps;
import com.my.target.nativeads.model.NativeAdVideoSection;

/**
 * Landscape promo card: the banner's info in a BannerLayout above a row of its slots as cards,
 * with a close button in the top-right corner. It has no playback.
 */
public final class ContentCardView extends BannerView {
    /**
     * The ids are generated once for the class and shared by every instance. Only the BELOW rules
     * below use them.
     */
    private static final int closeId = ViewUtils.generateViewId();
    private static final int bannerLayoutId = ViewUtils.generateViewId();
    private final ViewUtils dimens;
    private final IconButton closeButton;
    private final BannerLayout bannerLayout;
    private final AppCardRecyclerView cardsView;

    public ContentCardView(final Context context) {
        super(context, 0);
        this.dimens = ViewUtils.from(context);
        this.closeButton = new IconButton(context);
        this.bannerLayout = new BannerLayout(context, this.dimens);
        this.cardsView = new AppCardRecyclerView(context);
        this.closeButton.setId(closeId);
        this.closeButton.setContentDescription("close");
        // Hidden until setCloseEnabled shows it.
        this.closeButton.setVisibility(View.GONE);
        final RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.closeButton.setLayoutParams(closeParams);
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Laid out for the whole screen's pixel size at construction, not for the size this view
        // ends up with.
        this.bannerLayout.applyLayout(metrics.widthPixels, metrics.heightPixels);
        this.bannerLayout.setId(bannerLayoutId);
        final RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.BELOW, closeId);
        this.bannerLayout.setLayoutParams(bannerParams);
        final RelativeLayout.LayoutParams cardsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardsParams.addRule(RelativeLayout.BELOW, bannerLayoutId);
        this.cardsView.setLayoutParams(cardsParams);
        this.addView(this.bannerLayout);
        this.addView(this.cardsView);
        // The close button is added last, so it is drawn above the banner and the cards.
        this.addView(this.closeButton);
    }

    @Override
    public final View getCloseButton() {
        return this.closeButton;
    }

    /**
     * From the first partly visible card to the last fully visible one, as PromoBannerView counts.
     */
    @Override
    public final int[] getNumbersOfCurrentShowingCards() {
        final int first = this.cardsView.getCardLayoutManager().findFirstVisiblePosition();
        final int last = this.cardsView.getCardLayoutManager().findLastFullyVisiblePosition();
        // Either position is -1 when no card qualifies, for instance when no card is fully
        // visible, and then no numbers are reported.
        if (first == -1 || last == -1) {
            return new int[0];
        }
        // For example, first 2 and last 4 give [2, 3, 4].
        final int[] numbers = new int[last - first + 1];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = first + i;
        }
        return numbers;
    }

    /**
     * No playback, so no sound button.
     */
    @Override
    public final IconButton getSoundButton() {
        return null;
    }

    @Override
    public final void setBanner(final NativeAdVideoSection banner) {
        super.setBanner(banner);
        final ImageData image = banner.getImage();
        // The banner's own image is scaled to fit the button.
        if (image != null && image.getBitmap() != null) {
            this.closeButton.setBitmap(image.getBitmap(), true);
        } else {
            // Otherwise a 28 dp cross is generated and shown at its own size. If generation
            // returns null, the button keeps whatever bitmap it had before.
            final Bitmap generatedBitmap = PlaceholderBitmaps.createCloseBitmap(this.dimens.dpToPx(28));
            if (generatedBitmap != null) {
                this.closeButton.setBitmap(generatedBitmap, false);
            }
        }
        this.bannerLayout.setBanner(banner);
        // Each slot of the banner becomes one card.
        this.cardsView.setCards(banner.getSlots());
    }

    @Override
    public final void setClickArea(final BannerSettings bannerSettings) {
        // The cards get the promo card listener and ignore the click-area settings.
        this.bannerLayout.setClickListeners(bannerSettings, this.bannerClickListener);
        this.cardsView.setOnPromoCardListener(this.promoCardListener);
    }

    /**
     * Without playback there is no time to follow, so the call does nothing.
     */
    @Override
    public final void setTimeChanged(final float timeChanged) {
    }
}
