/*
 * Draws a line across the vertical middle of the view, whose length is the width times progress
 * over max, and consumes every touch on itself. The measured height is fixed to the configured
 * height, which is also the line's stroke width, so the line is as thick as the view.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public final class ProgressBarView extends View {
    final Paint paint;
    private int height;
    private int max;
    private int progress;

    public ProgressBarView(final Context context) {
        super(context);
        this.paint = new Paint();
        this.height = 20;
        this.setBackgroundColor(-1996488705);
        this.paint.setColor(-16733198);
        this.paint.setStrokeWidth(20.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        // Consumes all touches so they do not reach the views below.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(final View v, final MotionEvent event) {
                return true;
            }
        });
    }

    public final int getProgress() {
        return this.progress;
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        // Nothing is drawn before layout, while max is zero (which would divide by zero), or at
        // zero progress.
        if (canvas != null && this.getWidth() != 0 && this.getHeight() != 0 && this.max != 0 && this.progress != 0) {
            // Example: a width of 300, max 10 and progress 4 give stopX = 30 × 4 = 120.
            final float stopX = this.getWidth() / (float) this.max * this.progress;
            canvas.drawLine(0.0f, this.getHeight() / 2.0f, stopX, this.getHeight() / 2.0f, this.paint);
        }
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY));
    }

    public final void setHeight(final int height) {
        // Keeps the stroke as thick as the view, but requests no new layout, so the new height
        // applies at the next measure.
        this.height = height;
        this.paint.setStrokeWidth(height);
    }

    public final void setMax(final int max) {
        // Does not redraw; the new max shows at the next invalidate, such as one from setProgress.
        this.max = max;
    }

    public final void setProgress(final int progress) {
        this.progress = progress;
        this.invalidate();
    }
}
