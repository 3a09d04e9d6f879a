package com.my.target.common.models;

import android.graphics.Bitmap;

/**
 * An image of an ad: its URL, its size as the server gives it, and its bitmap once loaded.
 */
public final class ImageData {
    private final String url;
    private int width;
    private int height;
    private Bitmap bitmap;

    private ImageData(String url) {
        this.url = url;
    }

    public static ImageData create(String url) {
        return new ImageData(url);
    }

    public static ImageData create(String url, int width, int height) {
        ImageData imageData = new ImageData(url);
        imageData.width = width;
        imageData.height = height;
        return imageData;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
