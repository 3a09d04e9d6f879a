package com.my.target.nativeads.model;

import com.my.target.common.models.ImageData;

/**
 * The html banner: adds its close icon to NativeAdComponent and is built only through create().
 */
public final class NativeAdPlayIcon extends NativeAdComponent {

    private ImageData closeIcon;

    private NativeAdPlayIcon() {
    }

    public static NativeAdPlayIcon create() {
        return new NativeAdPlayIcon();
    }

    public ImageData getCloseIcon() {
        return closeIcon;
    }

    public void setCloseIcon(ImageData closeIcon) {
        this.closeIcon = closeIcon;
    }

}
