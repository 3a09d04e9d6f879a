package com.my.target;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Sizes a banner layout's parts for a compact or a regular area, and fades views in and out.
 * Only the parts that the layout does not size itself are touched here.
 */
final class ViewAnimator {
    private static final long DURATION = 300;
    private final View iconView;
    private final TextView descriptionView;
    private final View layout;
    private final TextView domainView;

    ViewAnimator(final View iconView, final View ctaView, final TextView descriptionView, final View disclaimerView,
                 final View statsView, final View layout, final View textLayout, final TextView domainView) {
        this.iconView = iconView;
        this.descriptionView = descriptionView;
        this.layout = layout;
        this.domainView = domainView;
    }

    /**
     * A small area leaves out the icon and keeps the texts small and the description to one line.
     */
    void setupCompact() {
        this.iconView.setVisibility(View.GONE);
        this.layout.setPadding(0, 0, 0, 0);
        this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        this.descriptionView.setMaxLines(1);
        this.domainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    void setupRegular(final int padding) {
        this.iconView.setVisibility(View.VISIBLE);
        this.layout.setPadding(padding, padding, padding, padding);
        this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        this.descriptionView.setMaxLines(2);
        this.domainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    void showViews(final View... views) {
        for (final View view : views) {
            view.setVisibility(View.VISIBLE);
        }
        this.animateViews(views);
    }

    void hideViews(final View... views) {
        for (final View view : views) {
            view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }
            });
        }
    }

    /**
     * Fades the views in from transparent, whatever their visibility.
     */
    void animateViews(final View... views) {
        for (final View view : views) {
            view.animate().cancel();
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(DURATION);
        }
    }
}
