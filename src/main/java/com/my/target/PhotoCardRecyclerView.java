/*
 * Shows photo cards whose width comes from the screen width rather than from the list's width.
 * setCards builds a new adapter with the current side margin, wires the base class card-click
 * handler to each card body, and installs a CardLayoutManager created once in the constructor. The
 * side margin is read only when setCards runs, so setSideSlidesMargins has to be called first for
 * it to affect a card list.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.model.NativeAdSlot;

import java.util.List;

public final class PhotoCardRecyclerView extends CardRecyclerView {
    private final CardLayoutManager layoutManager;
    private final OnClickListener parentClickListener;
    /**
     * Read only by setCards when it builds the adapter; changing it later leaves the current cards
     * as they are.
     */
    private int sideMargin;

    /**
     * Public constructor.
     *
     * @param context context
     */
    public PhotoCardRecyclerView(final Context context) {
        super(context);
        this.parentClickListener = new OnClickListener() {
            @Override
            public final void onClick(final View v) {
                ViewParent viewParent;
                // The empty loop walks up the parents to the nearest ImageCardView, or to null
                // when there is none.
                for (viewParent = v.getParent(); viewParent != null && !(viewParent instanceof ImageCardView); viewParent = viewParent.getParent()) {
                }
                // Nothing is reported when no listener or card list is set, or when no
                // ImageCardView ancestor was found.
                if (PhotoCardRecyclerView.this.promoCardListener != null && PhotoCardRecyclerView.this.cards != null && viewParent != null) {
                    PhotoCardRecyclerView.this.promoCardListener.onCardClick(PhotoCardRecyclerView.this.cards.get(PhotoCardRecyclerView.this.getCardLayoutManager().getCardPosition((View) viewParent)));
                }
            }
        };
        this.layoutManager = new CardLayoutManager(context);
        this.setHasFixedSize(true);
    }

    public final void setCards(final List<NativeAdSlot> cards) {
        this.cards = cards;
        (this.adapter = new PhotoCardAdapter(cards, this.sideMargin, this.getContext())).cardClickListener = this.cardClickHandler;
        this.adapter.ctaClickListener = this.parentClickListener;
        this.setCardLayoutManager(this.layoutManager);
        this.setAdapter(this.adapter);
    }

    @Override
    protected final CardLayoutManager getCardLayoutManager() {
        return this.layoutManager;
    }

    /**
     * Does nothing, so a tap on a card that is not fully visible is dropped.
     */
    @Override
    protected final void scrollToCard(final View cardView) {
    }

    @Override
    public final void setSideSlidesMargins(final int sideMargin) {
        // Only stored here; it takes effect at the next setCards.
        this.sideMargin = sideMargin;
    }

    private static final class PhotoCardAdapter extends CardAdapter<PhotoCardViewHolder> {
        private final int sideMargin;

        PhotoCardAdapter(final List<NativeAdSlot> cards, final int sideMargin, final Context context) {
            super(cards, context);
            this.sideMargin = sideMargin;
        }

        @Override
        public final PhotoCardViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Card width uses the display size, not the parent's width; if no window manager is
            // returned, screenSize stays at 0 by 0.
            final WindowManager windowManager = (WindowManager) parent.getContext().getSystemService(Context.WINDOW_SERVICE);
            final Point screenSize = new Point();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getSize(screenSize);
            }
            final ImageCardView cardView = new ImageCardView(this.context);
            // Each card takes 1/2.5 of the screen width, minus its side margins.
            final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams((int) (screenSize.x / 2.5f) - this.sideMargin * 2, LayoutParams.MATCH_PARENT);
            // The margins sit outside the computed width, so each card plus its margins spans
            // screenSize.x / 2.5. A 1080 px screen with 20 px margins gives 392 + 40 = 432 px per
            // card.
            layoutParams.setMargins(this.sideMargin, 0, this.sideMargin, 0);
            cardView.setLayoutParams(layoutParams);
            return new PhotoCardViewHolder(cardView);
        }

        @Override
        public final void onBindViewHolder(final PhotoCardViewHolder holder, final int position) {
            final ImageCardView cardView = holder.getCardView();
            final NativeAdSlot card = this.cards.get(position);
            final ImageData cardImage = card.getImage();
            if (cardImage != null) {
                // Placeholder width and height come from the image's dimensions before the cached
                // load starts.
                final CacheImageView backgroundView = cardView.getImageView();
                backgroundView.setPlaceholderWidth(cardImage.getWidth());
                backgroundView.setPlaceholderHeight(cardImage.getHeight());
                ImageCacheLoader.load(cardImage, backgroundView);
            }
            cardView.getTitleTextView().setText(card.getTitle());
            // The card body uses the base class handler along with the slot's click area.
            cardView.setClickAndTouch(this.cardClickListener, card.getClickArea());
        }

        @Override
        public final void onViewRecycled(final PhotoCardViewHolder holder) {
            // Detaches the handler on recycle; the next bind attaches it again.
            holder.getCardView().setClickAndTouch(null, null);
        }
    }

    static final class PhotoCardViewHolder extends RecyclerView.ViewHolder {
        private final ImageCardView cardView;

        PhotoCardViewHolder(final ImageCardView cardView) {
            // Layout params were already set in onCreateViewHolder before the holder is built.
            super(cardView);
            this.cardView = cardView;
        }

        final ImageCardView getCardView() {
            return this.cardView;
        }
    }
}
