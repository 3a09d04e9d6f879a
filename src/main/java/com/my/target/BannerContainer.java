package com.my.target;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that an app adds to its layout; a native banner puts its content in it.
 */
public class BannerContainer extends FrameLayout {
    public BannerContainer(Context context) {
        super(context);
    }
}
