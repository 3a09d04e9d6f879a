package com.my.target;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Card row for a snap helper: cards are kept spacing apart, and a card that matches the list's
 * width is narrowed so that sideSlidesMargin of each neighbour shows beside it once snapped.
 */
class SnapCardLayoutManager extends CardLayoutManager {
    int spacing;

    SnapCardLayoutManager(final Context context) {
        super(context);
    }

    void setSpacing(final int spacing) {
        this.spacing = spacing;
    }

    /**
     * Drops the position kept from the previous card list, so the next one starts at its first
     * card.
     */
    void resetState() {
        this.scrollToPosition(0);
    }

    @Override
    public void measureChildWithMargins(final View child, final int widthUsed, final int heightUsed) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        params.leftMargin = this.spacing / 2;
        params.rightMargin = this.spacing / 2;
        // The used width only narrows a card that matches the list's width; others keep their own.
        super.measureChildWithMargins(child, widthUsed + 2 * this.sideSlidesMargin, heightUsed);
    }
}
