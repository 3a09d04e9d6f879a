package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageButton;

/**
 * A borderless button that shows one bitmap, such as the close cross.
 */
public class IconButton extends ImageButton {
    public IconButton(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);
    }

    /**
     * @param scaleToFit true to fit the bitmap into the button, false to show it at its own size
     */
    public void setBitmap(Bitmap bitmap, boolean scaleToFit) {
        setScaleType(scaleToFit ? ScaleType.FIT_CENTER : ScaleType.CENTER);
        setImageBitmap(bitmap);
    }
}
