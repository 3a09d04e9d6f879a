package com.my.target;

import android.content.Context;

/**
 * The one slide of the "standard_300x250" ad type.
 */
public final class StandardBannerSlide extends NativeBannerSlide {
    public StandardBannerSlide(Context context) {
        super("standard_300x250", context);
    }
}
