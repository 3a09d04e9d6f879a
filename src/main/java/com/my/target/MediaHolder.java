package com.my.target;

import com.my.target.common.models.ImageData;

/**
 * A media banner: its media (a video), the preview shown before it plays, its play icon, where it
 * came from, and its tracking URLs.
 */
public final class MediaHolder<T> {
    private final StatTracker statHolder = StatTracker.newInstance();
    private T mediaData;
    private ImageData preview;
    private ImageData playIcon;
    private String source;
    private final boolean infoVisible = true;

    private MediaHolder() {
    }

    public static <T> MediaHolder<T> create() {
        return new MediaHolder<>();
    }

    public T getMediaData() {
        return mediaData;
    }

    public void setMediaData(T mediaData) {
        this.mediaData = mediaData;
    }

    public ImageData getPreview() {
        return preview;
    }

    public void setPreview(ImageData preview) {
        this.preview = preview;
    }

    public ImageData getPlayIcon() {
        return playIcon;
    }

    public void setPlayIcon(ImageData playIcon) {
        this.playIcon = playIcon;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public StatTracker getStatHolder() {
        return statHolder;
    }

    /**
     * Whether the banner's info (title, rating, CTA) is shown beside the media.
     */
    public boolean isInfoVisible() {
        return infoVisible;
    }
}
