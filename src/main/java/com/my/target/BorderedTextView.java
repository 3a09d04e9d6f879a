package com.my.target;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

/**
 * A text view that draws a border of the given width and colour around itself, with rounded
 * corners when a radius is given.
 */
class BorderedTextView extends TextView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();
    private int borderWidth;
    private int cornerRadius;

    BorderedTextView(final Context context) {
        super(context);
        this.borderPaint.setStyle(Paint.Style.STROKE);
    }

    void setBorder(final int width, final int color) {
        this.setRoundedBorder(width, color, 0);
    }

    void setRoundedBorder(final int width, final int color, final int radius) {
        this.borderWidth = width;
        this.cornerRadius = radius;
        this.borderPaint.setStrokeWidth(width);
        this.borderPaint.setColor(color);
        this.invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.borderWidth > 0) {
            // The stroke is centred on the rectangle, so half its width is kept inside the view.
            final float inset = this.borderWidth / 2f;
            this.borderRect.set(inset, inset, this.getWidth() - inset, this.getHeight() - inset);
            canvas.drawRoundRect(this.borderRect, this.cornerRadius, this.cornerRadius, this.borderPaint);
        }
    }
}
