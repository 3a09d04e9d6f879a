package com.my.target;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Five stars filled up to the rating (0 to 5, a fraction fills part of a star), each starSize
 * wide with starsPadding between them. Without a star size the stars take the view's height.
 */
public class StarRatingView extends View {
    private static final int STARS = 5;
    private static final int EMPTY_COLOR = -3355444;
    private static final int FILLED_COLOR = -17664;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;
    private int starSize;
    private int starsPadding;

    public StarRatingView(final Context context) {
        super(context);
    }

    public void setRating(final float rating) {
        this.rating = rating;
        this.invalidate();
    }

    public void setStarSize(final int starSize) {
        this.starSize = starSize;
        this.requestLayout();
    }

    public void setStarsPadding(final int starsPadding) {
        this.starsPadding = starsPadding;
        this.requestLayout();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = STARS * this.starSize + (STARS - 1) * this.starsPadding;
        this.setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(this.starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final float size = this.starSize > 0 ? this.starSize : this.getHeight();
        final Path star = createStar(size);
        for (int i = 0; i < STARS; i++) {
            canvas.save();
            canvas.translate(i * (size + this.starsPadding), 0);
            this.paint.setColor(EMPTY_COLOR);
            canvas.drawPath(star, this.paint);
            // The star at the rating's edge is filled only up to its fraction.
            final float fill = Math.max(0, Math.min(1, this.rating - i));
            canvas.clipRect(0, 0, size * fill, size);
            this.paint.setColor(FILLED_COLOR);
            canvas.drawPath(star, this.paint);
            canvas.restore();
        }
    }

    private static Path createStar(final float size) {
        final Path path = new Path();
        final float center = size / 2;
        for (int i = 0; i < 10; i++) {
            // Points alternate between the outer and the inner radius, starting at the top.
            final float radius = i % 2 == 0 ? center : center * 0.4f;
            final double angle = Math.PI * i / 5 - Math.PI / 2;
            final float x = center + (float) (radius * Math.cos(angle));
            final float y = center + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
