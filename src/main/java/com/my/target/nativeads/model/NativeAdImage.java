package com.my.target.nativeads.model;

import com.my.target.BaseAdSettings;

public final class NativeAdImage extends BaseAdSettings {

    /**
     * Instances are made only through create().
     */
    private NativeAdImage() {
    }

    public static NativeAdImage create() {
        return new NativeAdImage();
    }

}
