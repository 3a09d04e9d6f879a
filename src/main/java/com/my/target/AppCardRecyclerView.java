/*
 * Shows a row of app promo cards in which each card gets an equal share of the list's width.
 * setCards builds a fresh adapter over the given list. It wires the base class card-click handler
 * to each card body and a local listener to each CTA button, then installs the fixed layout
 * manager. Both listeners turn a click into a list index through that layout manager and report
 * the slot to the shared promo card listener. Spacing is set on the layout manager inside
 * setCards, so it applies only once cards have been set.
 */
package com.my.target;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.model.NativeAdSlot;

import java.util.List;

public final class AppCardRecyclerView extends CardRecyclerView {
    /**
     * Created once in the constructor and reused by every setCards call, so a side margin written
     * to it survives a change of card list.
     */
    private final FixedCardLayoutManager layoutManager;
    private final OnClickListener cardClickListener;

    public AppCardRecyclerView(final Context context) {
        super(context);
        // CTA button handler: it climbs from the clicked view to the enclosing PromoCardView and
        // reports the slot at that card's adapter position.
        this.cardClickListener = new OnClickListener() {
            @Override
            public final void onClick(final View v) {
                ViewParent viewParent;
                // The loop body is empty on purpose; the header alone walks up the parents and
                // stops at the nearest PromoCardView, or at null when the view sits inside none.
                for (viewParent = v.getParent(); viewParent != null && !(viewParent instanceof PromoCardView); viewParent = viewParent.getParent()) {
                }
                // Nothing is reported when no listener is set, no cards were set, or no
                // PromoCardView ancestor was found.
                if (AppCardRecyclerView.this.promoCardListener != null && AppCardRecyclerView.this.cards != null && viewParent != null) {
                    AppCardRecyclerView.this.promoCardListener.onCardClick(AppCardRecyclerView.this.cards.get(AppCardRecyclerView.this.getCardLayoutManager().getCardPosition((View) viewParent)));
                }
            }
        };
        this.layoutManager = new FixedCardLayoutManager(context);
        this.setHasFixedSize(true);
    }

    public final void setCards(final List<NativeAdSlot> cards) {
        this.cards = cards;
        (this.adapter = new AppCardAdapter(cards, this.getContext())).cardClickListener = this.cardClickHandler;
        this.adapter.ctaClickListener = this.cardClickListener;
        // Eight dp between cards; FixedCardLayoutManager subtracts this from each card's width
        // share.
        this.layoutManager.spacing = ViewUtils.from(this.getContext()).dpToPx(8);
        // Besides installing the manager, this hooks its layout completion so the base class
        // reports the fully visible cards after each layout.
        this.setCardLayoutManager(this.layoutManager);
        this.setAdapter(this.adapter);
    }

    @Override
    protected final SnapCardLayoutManager getCardLayoutManager() {
        return this.layoutManager;
    }

    /**
     * Does nothing, so a tap on a card that is not fully visible is neither reported nor scrolled
     * to.
     */
    @Override
    protected final void scrollToCard(final View cardView) {
    }

    @Override
    public final void setSideSlidesMargins(final int sideSlidesMargins) {
        // Stored on the reused layout manager, so it may be called before or after setCards.
        this.layoutManager.sideSlidesMargin = sideSlidesMargins;
    }

    private static final class AppCardAdapter extends CardAdapter<AppCardViewHolder> {
        AppCardAdapter(final List<NativeAdSlot> cards, final Context context) {
            super(cards, context);
        }

        @Override
        public final AppCardViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new AppCardViewHolder(new PromoCardView(this.context));
        }

        /**
         * Fills a reused PromoCardView from the slot at this position. Visibility of the domain
         * and rating views is set on every branch, so a reused view never keeps the state of the
         * card it showed before.
         */
        @Override
        public final void onBindViewHolder(final AppCardViewHolder holder, final int position) {
            final PromoCardView promoCardView = holder.getCardView();
            final NativeAdSlot card = this.cards.get(position);
            final ImageData cardImage = card.getImage();
            if (cardImage != null) {
                final CacheImageView backgroundImage = promoCardView.getCacheImageView();
                // Placeholder width and height are taken from the image's own dimensions before
                // the cached load starts.
                backgroundImage.setPlaceholderWidth(cardImage.getWidth());
                backgroundImage.setPlaceholderHeight(cardImage.getHeight());
                ImageCacheLoader.load(cardImage, backgroundImage);
            }
            promoCardView.getTitleTextView().setText(card.getTitle());
            promoCardView.getDescriptionTextView().setText(card.getDescription());
            promoCardView.getCtaButtonView().setText(card.getCtaText());
            final TextView domainTextView = promoCardView.getDomainTextView();
            final String domain = card.getDomain();
            final StarRatingView ratingView = promoCardView.getRatingView();
            // Web cards show their domain, the others a rating when there is one.
            if ("web".equals(card.getNavigationType())) {
                ratingView.setVisibility(View.GONE);
                domainTextView.setVisibility(View.VISIBLE);
                domainTextView.setText(domain);
            } else {
                domainTextView.setVisibility(View.GONE);
                final float rating = card.getRating();
                if (rating > 0.0f) {
                    ratingView.setVisibility(View.VISIBLE);
                    ratingView.setRating(rating);
                } else {
                    ratingView.setVisibility(View.GONE);
                }
            }
            // Card body clicks go to the base class handler, together with the slot's click area.
            promoCardView.setClickAndTouch(this.cardClickListener, card.getClickArea());
            promoCardView.getCtaButtonView().setOnClickListener(this.ctaClickListener);
        }

        /**
         * Clears both listeners when a holder is recycled; onBindViewHolder sets them again when
         * the holder is reused.
         */
        @Override
        public final void onViewRecycled(final AppCardViewHolder holder) {
            final PromoCardView promoCardView = holder.getCardView();
            promoCardView.setClickAndTouch(null, null);
            promoCardView.getCtaButtonView().setOnClickListener(null);
        }
    }

    /**
     * Gives every card the same share of the list's width, so all the cards show side by side and
     * none slides in from a side.
     */
    static final class FixedCardLayoutManager extends SnapCardLayoutManager {
        FixedCardLayoutManager(final Context context) {
            super(context);
        }

        @Override
        public void measureChildWithMargins(final View child, final int widthUsed, final int heightUsed) {
            // Example: a 1080 px width, no padding and 3 cards give a 360 px share, and with 24 px
            // spacing each card is 336 px wide. Math.max(1, ...) avoids division by zero on an
            // empty list, and Math.max(0, ...) keeps the width from going negative when spacing
            // exceeds the share.
            final int share = (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / Math.max(1, this.getItemCount());
            child.getLayoutParams().width = Math.max(0, share - this.spacing);
            super.measureChildWithMargins(child, widthUsed, heightUsed);
        }
    }

    static final class AppCardViewHolder extends RecyclerView.ViewHolder {
        private final PromoCardView cardView;

        AppCardViewHolder(final PromoCardView cardView) {
            super(cardView);
            // The WRAP_CONTENT width is overwritten by FixedCardLayoutManager before each measure.
            cardView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            this.cardView = cardView;
        }

        final PromoCardView getCardView() {
            return this.cardView;
        }
    }
}
