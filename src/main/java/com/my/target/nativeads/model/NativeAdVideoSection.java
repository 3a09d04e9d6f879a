/*
 * Video section component holding an ordered list of slots, a video header, close and play icons,
 * and video figures (width, height, duration, bitrate, position) plus a source string and badge
 * text. Unlike NativeAdSection's cards, getSlots returns the live list, so a slot added through
 * that list or through addSlot lands in the same place.
 */
package com.my.target.nativeads.model;

import com.my.target.MediaHolder;
import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdVideoSection extends NativeAdComponent {


    /**
     * Kept in insertion order; duplicates and null entries are accepted.
     */
    private final List<NativeAdSlot> slots = new ArrayList<>();

    /**
     * Separate from the main image inherited from NativeAdComponent; each is null until its setter
     * runs.
     */
    private ImageData closeIcon;
    private ImageData playIcon;

    private MediaHolder<VideoData> header;

    /**
     * Each numeric field is 0 until its setter runs, and no setter checks the range.
     */
    private int width;
    private int height;
    private int duration;
    private int bitrate;
    private int position;
    private String source;
    /**
     * Starts empty rather than null, so getBadgeText returns null only if setBadgeText was given
     * null.
     */
    private String badgeText = "";

    private NativeAdVideoSection() {
    }

    public MediaHolder<VideoData> getHeader() {
        return header;
    }

    public ImageData getCloseIcon() {
        return closeIcon;
    }

    public ImageData getPlayIcon() {
        return playIcon;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }

    public int getBitrate() {
        return bitrate;
    }

    public List<NativeAdSlot> getSlots() {
        return slots;
    }

    public int getPosition() {
        return position;
    }

    public static NativeAdVideoSection create() {
        return new NativeAdVideoSection();
    }

    public void addSlot(NativeAdSlot newSlot) {
        slots.add(newSlot);
    }

    public void setHeader(MediaHolder<VideoData> header) {
        this.header = header;
    }

    public void setCloseIcon(ImageData closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setPlayIcon(ImageData playIcon) {
        this.playIcon = playIcon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }
}
