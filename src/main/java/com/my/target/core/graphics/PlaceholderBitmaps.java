package com.my.target.core.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Bitmaps drawn in code for when an ad brings none of its own.
 */
public final class PlaceholderBitmaps {
    private PlaceholderBitmaps() {
    }

    /**
     * A white cross on a dark grey circle, size pixels square; null for a size below 1.
     */
    public static Bitmap createCloseBitmap(int size) {
        if (size < 1) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(size / 10f);
        float inset = size * 0.3f;
        canvas.drawLine(inset, inset, size - inset, size - inset, paint);
        canvas.drawLine(size - inset, inset, inset, size - inset, paint);
        return bitmap;
    }
}
