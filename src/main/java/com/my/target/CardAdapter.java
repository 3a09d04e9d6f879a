/*
 * Base adapter for the card lists. It holds the slot list, the context used to build card views,
 * and two click listeners that the owning view fills in after construction: one for the card body
 * and one for the CTA button. The item count is the size of the list.
 */
package com.my.target;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.target.nativeads.model.NativeAdSlot;

import java.util.List;

abstract class CardAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    final List<NativeAdSlot> cards;
    View.OnClickListener cardClickListener;
    View.OnClickListener ctaClickListener;
    final Context context;

    CardAdapter(final List<NativeAdSlot> cards, final Context context) {
        this.cards = cards;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    // 1 for the first card, 2 for the last card, 0 for the others.
    @Override
    public int getItemViewType(final int position) {
        int result;
        // A single card gets type 1 because the first check wins, and two cards get 1 and 2.
        if (position == 0) {
            result = 1;
        } else if (position == this.getItemCount() - 1) {
            result = 2;
        } else {
            result = 0;
        }
        return result;
    }
}
