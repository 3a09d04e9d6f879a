package com.my.target;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the cards out in one horizontal row and tells its listener each time a layout completes.
 */
class CardLayoutManager extends LinearLayoutManager {
    /**
     * How much of the neighbouring cards shows beside a card that matches the list's width.
     */
    int sideSlidesMargin;
    private CardScrollListener cardScrollListener;

    CardLayoutManager(final Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * Returns the card holding the given view (or the card itself), or null when it is in none.
     */
    View findCardView(final View view) {
        return this.findContainingItemView(view);
    }

    int getCardPosition(final View cardView) {
        return this.getPosition(cardView);
    }

    int findFirstVisiblePosition() {
        return this.findFirstVisibleItemPosition();
    }

    int findFirstFullyVisiblePosition() {
        return this.findFirstCompletelyVisibleItemPosition();
    }

    int findLastFullyVisiblePosition() {
        return this.findLastCompletelyVisibleItemPosition();
    }

    void setCardScrollListener(final CardScrollListener cardScrollListener) {
        this.cardScrollListener = cardScrollListener;
    }

    @Override
    public void onLayoutCompleted(final RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (this.cardScrollListener != null) {
            this.cardScrollListener.onLayoutCompleted();
        }
    }

    interface CardScrollListener {
        void onLayoutCompleted();
    }
}
