package com.my.target.common.models;

/**
 * A video of an ad: its URL (a local path once cached), its size, and whether it may be cached.
 */
public final class VideoData {
    private String url;
    private final int width;
    private final int height;
    private boolean cacheable;

    private VideoData(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public static VideoData create(String url, int width, int height) {
        return new VideoData(url, width, height);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }
}
