/*
 * Base for native ad parts that carry a main image, a close delay and an enabled flag. Each
 * instance starts enabled, with zero delay, no main image and the inherited click area set to
 * BannerSettings.COMPONENT.
 */
package com.my.target.nativeads.model;

import com.my.target.BannerSettings;
import com.my.target.BaseAdSettings;
import com.my.target.common.models.ImageData;

public abstract class NativeAdComponent extends BaseAdSettings {

    private ImageData mainImage;

    private float delay = 0;
    private boolean enabled = true;

    protected NativeAdComponent() {
        clickArea = BannerSettings.COMPONENT;
    }

    public ImageData getMainImage() {
        return mainImage;
    }

    public float getAllowCloseDelay() {
        return delay;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the value getAllowCloseDelay returns; no range check is made, so any float is stored as
     * given.
     */
    public void setDelay(float delay) {
        this.delay = delay;
    }

    public void setMainImage(ImageData mainImage) {
        this.mainImage = mainImage;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
