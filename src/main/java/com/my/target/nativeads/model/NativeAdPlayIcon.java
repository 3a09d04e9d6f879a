/*
 * Play icon component that adds nothing to NativeAdComponent; built through create().
 */
package com.my.target.nativeads.model;

public final class NativeAdPlayIcon extends NativeAdComponent {

    private NativeAdPlayIcon() {
    }

    public static NativeAdPlayIcon create() {
        return new NativeAdPlayIcon();
    }

}
