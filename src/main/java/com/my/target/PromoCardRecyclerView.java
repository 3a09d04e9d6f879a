/*
 * Shows promo cards in a scrolling list that snaps, using a LinearSnapHelper attached in the
 * constructor. setCards resets the reused layout manager, sets 6 dp spacing, builds a new adapter
 * with the base class card-body handler and a CTA listener, and installs both. A tap on a card
 * only partly in view becomes a smooth horizontal scroll that brings the card to the helper's snap
 * position. A tap on a fully visible card is reported to the promo card listener.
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

public final class PromoCardRecyclerView extends CardRecyclerView {
    /**
     * Created once; setCards reuses it rather than replacing it, so a side margin written through
     * setSideSlidesMargins stays on it.
     */
    private final SnapCardLayoutManager layoutManager;
    private final android.support.v7.widget.LinearSnapHelper snapHelper;
    private final OnClickListener cardClickListener;

    public PromoCardRecyclerView(final Context context) {
        super(context);
        // Used for the CTA button. It finds the enclosing PromoCardView to get the card's position.
        this.cardClickListener = new OnClickListener() {
            @Override
            public final void onClick(final View v) {
                ViewParent viewParent;
                // The empty loop walks up the parents to the nearest PromoCardView, or to null
                // when there is none.
                for (viewParent = v.getParent(); viewParent != null && !(viewParent instanceof PromoCardView); viewParent = viewParent.getParent()) {
                }
                // Nothing is reported when no listener or card list is set, or when no
                // PromoCardView ancestor was found.
                if (PromoCardRecyclerView.this.promoCardListener != null && PromoCardRecyclerView.this.cards != null && viewParent != null) {
                    PromoCardRecyclerView.this.promoCardListener.onCardClick(PromoCardRecyclerView.this.cards.get(PromoCardRecyclerView.this.getCardLayoutManager().getCardPosition((View) viewParent)));
                }
            }
        };
        this.layoutManager = new SnapCardLayoutManager(context);
        this.snapHelper = new android.support.v7.widget.LinearSnapHelper();
        // Attaching registers the helper for flings on this view; scrollToCard also uses it to
        // measure the snap distance.
        this.snapHelper.attachToRecyclerView(this);
    }

    public final void setCards(final List<NativeAdSlot> cards) {
        this.cards = cards;
        this.adapter = new PromoCardAdapter(cards, this.getContext());
        this.adapter.cardClickListener = this.cardClickHandler;
        this.adapter.ctaClickListener = this.cardClickListener;
        // Called on every setCards before the new adapter is installed, because the same manager
        // instance serves each card list.
        this.layoutManager.resetState();
        // Six dp between cards.
        this.layoutManager.setSpacing(ViewUtils.from(this.getContext()).dpToPx(6));
        this.setCardLayoutManager(this.layoutManager);
        this.setAdapter(this.adapter);
    }

    @Override
    protected final SnapCardLayoutManager getCardLayoutManager() {
        return this.layoutManager;
    }

    @Override
    protected final void scrollToCard(final View cardView) {
        // Gets the distance the snap helper would move to bring this card to its snap point. Only
        // the x part is scrolled, and a null result means no scroll.
        final int[] coordinates = this.snapHelper.calculateDistanceToFinalSnap(this.getCardLayoutManager(), cardView);
        if (coordinates != null) {
            this.smoothScrollBy(coordinates[0], 0);
        }
    }

    private static final class PromoCardAdapter extends CardAdapter<PromoCardViewHolder> {
        PromoCardAdapter(final List<NativeAdSlot> cards, final Context context) {
            super(cards, context);
        }

        @Override
        public final PromoCardViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new PromoCardViewHolder(new PromoCardView(this.context));
        }

        /**
         * Fills a reused PromoCardView from the slot at this position. Domain and rating
         * visibility are set on every branch, so a reused view never keeps the previous card's
         * state.
         */
        @Override
        public final void onBindViewHolder(final PromoCardViewHolder holder, final int position) {
            final PromoCardView promoCardView = holder.getCardView();
            final NativeAdSlot card = this.cards.get(position);
            final ImageData cardImage = card.getImage();
            if (cardImage != null) {
                final CacheImageView backgroundImage = promoCardView.getCacheImageView();
                // Placeholder width and height come from the image's dimensions before the cached
                // load starts.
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
            // Card body clicks go to the base class handler together with the slot's click area,
            // and CTA clicks go to the parent-climbing listener.
            promoCardView.setClickAndTouch(this.cardClickListener, card.getClickArea());
            promoCardView.getCtaButtonView().setOnClickListener(this.ctaClickListener);
        }

        /**
         * Clears both listeners on recycle; the next bind sets them again.
         */
        @Override
        public final void onViewRecycled(final PromoCardViewHolder holder) {
            final PromoCardView promoCardView = holder.getCardView();
            promoCardView.setClickAndTouch(null, null);
            promoCardView.getCtaButtonView().setOnClickListener(null);
        }
    }

    static final class PromoCardViewHolder extends RecyclerView.ViewHolder {
        private final PromoCardView cardView;

        PromoCardViewHolder(final PromoCardView cardView) {
            super(cardView);
            // The card is given MATCH_PARENT width, unlike the WRAP_CONTENT the app cards get.
            cardView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            this.cardView = cardView;
        }

        final PromoCardView getCardView() {
            return this.cardView;
        }
    }
}
