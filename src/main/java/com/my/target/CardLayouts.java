package com.my.target;

/**
 * Sizes shared by the card views: text size in sp and star size in dp.
 */
final class CardLayouts {
    static final float textSize = 14.0f;
    static final int starSize = 12;

    private CardLayouts() {
    }
}
