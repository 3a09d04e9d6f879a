/*
 * Card model with no state beyond BaseAdSettings, built only through create().
 */
package com.my.target.nativeads.model;

import com.my.target.BaseAdSettings;

public final class NativeAdCard extends BaseAdSettings {

    private NativeAdCard() {
    }

    public static NativeAdCard create() {
        return new NativeAdCard();
    }

}
