/*
 * Holds the state and click rules shared by the card list views: the slot list, the adapter, the
 * promo card listener and whether a scroll is in progress. A card tap is reported only when the
 * list is idle and the tapped card lies fully in view; otherwise the subclass's scrollToCard
 * decides what happens. The listener's onCardsShown gets the fully visible slots whenever
 * scrolling stops, and whenever the layout manager finishes a layout, which setCardLayoutManager
 * wires up.
 */
package com.my.target;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.target.nativeads.model.NativeAdSlot;

import java.util.ArrayList;
import java.util.List;

public abstract class CardRecyclerView extends RecyclerView {
    List<NativeAdSlot> cards;
    BannerView.PromoCardListener promoCardListener;
    CardAdapter<?> adapter;
    /**
     * True while the scroll state is anything but idle; it is written in onScrollStateChanged and
     * read by the click handler.
     */
    private boolean scrolling;
    final OnClickListener cardClickHandler;

    CardRecyclerView(final Context context) {
        super(context, null, 0);
        this.cardClickHandler = new OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Taps during a drag or a settling scroll are ignored.
                if (!scrolling) {
                    final View cardView = getCardLayoutManager().findCardView(v);
                    if (cardView != null) {
                        final CardLayoutManager layoutManager = getCardLayoutManager();
                        // Example: with cards 1 to 3 fully visible, a tap on card 2 is reported,
                        // while a tap on a half-shown card 4 goes to scrollToCard.
                        final boolean isViewFullyVisible = layoutManager.findFirstFullyVisiblePosition() <= layoutManager.getCardPosition(cardView)
                                && layoutManager.getCardPosition(cardView) <= layoutManager.findLastFullyVisiblePosition();
                        if (isViewFullyVisible) {
                            // The tapped view must still be clickable, and the slot is looked up
                            // by the card's adapter position.
                            if (v.isClickable() && promoCardListener != null && cards != null) {
                                promoCardListener.onCardClick(cards.get(getCardLayoutManager().getCardPosition(cardView)));
                            }
                        } else {
                            scrollToCard(cardView);
                        }
                    }
                }
            }
        };
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private List<NativeAdSlot> getVisibleCards() {
        final ArrayList<NativeAdSlot> visibleList = new ArrayList<>();
        if (this.cards != null) {
            final int firstVisible = this.getCardLayoutManager().findFirstFullyVisiblePosition();
            final int lastVisible = this.getCardLayoutManager().findLastFullyVisiblePosition();
            // An inverted or out-of-range pair, such as -1 when nothing is fully visible, yields
            // an empty list rather than an exception.
            if (firstVisible <= lastVisible && firstVisible >= 0 && lastVisible < this.cards.size()) {
                int j = firstVisible;
                while (j <= lastVisible) {
                    visibleList.add(this.cards.get(j));
                    ++j;
                }
            }
        }
        return visibleList;
    }

    private void notifyVisibleCards() {
        if (this.promoCardListener != null) {
            this.promoCardListener.onCardsShown(this.getVisibleCards());
        }
    }

    @Override
    public void onScrollStateChanged(final int state) {
        super.onScrollStateChanged(state);
        // Visible cards are reported each time the list settles back to idle.
        this.scrolling = (state != RecyclerView.SCROLL_STATE_IDLE);
        if (!this.scrolling) {
            this.notifyVisibleCards();
        }
    }

    protected abstract CardLayoutManager getCardLayoutManager();

    protected abstract void scrollToCard(View cardView);

    void setCardLayoutManager(final CardLayoutManager layoutManager) {
        layoutManager.setCardScrollListener(new CardLayoutManager.CardScrollListener() {
            @Override
            public final void onLayoutCompleted() {
                notifyVisibleCards();
            }
        });
        // The listener is attached before the manager is installed, so layouts that follow
        // installation already report visible cards.
        super.setLayoutManager(layoutManager);
    }

    public void setOnPromoCardListener(final BannerView.PromoCardListener promoCardListener) {
        this.promoCardListener = promoCardListener;
    }

    public void setSideSlidesMargins(final int sideSlidesMargins) {
        this.getCardLayoutManager().sideSlidesMargin = sideSlidesMargins;
    }
}
