package com.my.target;

import android.content.Context;
import android.widget.ImageView;

import com.my.target.common.models.ImageData;

/**
 * An image view that, until its bitmap comes, measures to the size of the image it waits for, so
 * that the layout does not jump when the bitmap arrives.
 */
public class CacheImageView extends ImageView {
    private int placeholderWidth;
    private int placeholderHeight;

    public CacheImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    public void setPlaceholderWidth(int placeholderWidth) {
        this.placeholderWidth = placeholderWidth;
    }

    public void setPlaceholderHeight(int placeholderHeight) {
        this.placeholderHeight = placeholderHeight;
    }

    /**
     * Shows the image's bitmap, or loads it first when it has none yet.
     */
    public void setImageData(ImageData imageData) {
        placeholderWidth = imageData.getWidth();
        placeholderHeight = imageData.getHeight();
        ImageCacheLoader.load(imageData, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null || placeholderWidth <= 0 || placeholderHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = placeholderWidth;
        int height = placeholderHeight;
        // Scaled down, keeping the aspect, to fit the size the parent allows.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(widthMeasureSpec) < width) {
            height = height * MeasureSpec.getSize(widthMeasureSpec) / width;
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(heightMeasureSpec) < height) {
            width = width * MeasureSpec.getSize(heightMeasureSpec) / height;
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }
}
