/*
 * Slot model whose only setup is setting the inherited click area to BannerSettings.COMPONENT on
 * creation.
 */
package com.my.target.nativeads.model;

import com.my.target.BannerSettings;
import com.my.target.BaseAdSettings;

public final class NativeAdSlot extends BaseAdSettings {

    private NativeAdSlot() {
        clickArea = BannerSettings.COMPONENT;
    }

    public static NativeAdSlot create() {
        return new NativeAdSlot();
    }

}
