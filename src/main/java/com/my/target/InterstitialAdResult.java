/*
 * Holds everything parsed for one interstitial: a single banner component, images, display flags,
 * an HTML wrapper and leftover JSON extras, plus an AdStatistics object that lives as long as the
 * result. It is filled while a response is parsed and read again when the result is prepared for
 * display.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.model.NativeAdComponent;

import org.json.JSONObject;

/**
 * Класс результата обработки InterstitialAd ответа от серера
 */
public final class InterstitialAdResult extends AdResult {

    /**
     * Final and created along with the result, so getStatistics never returns null. The response
     * processor reads the close icon from it.
     */
    private final AdStatistics statistics = AdStatistics
            .create();
    private NativeAdComponent banner;
    private ImageData mainImage;
    private ImageData icon;
    private ImageData secondaryImage;
    private float duration;
    private boolean autoPlay;
    private boolean closeOnClick;
    private int slotType;
    private String htmlWrapper;
    private JSONObject extras;

    /**
     * The inherited settings are fixed to the interstitial banner settings for every instance.
     */
    private InterstitialAdResult() {
        super();
        settings = BannerSettings.INTERSTITIAL;
    }

    public static InterstitialAdResult create() {
        return new InterstitialAdResult();
    }

    /**
     * At most one banner is held, so the count is 0 before setBanner and 1 after.
     */
    @Override
    public int getBannerCount() {
        return banner == null ? 0 : 1;
    }

    @NonNull
    public AdStatistics getStatistics() {
        return statistics;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCloseOnClick(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
    }

    /**
     * Each call replaces the previous banner, so the last successful parse wins.
     */
    public void setBanner(@NonNull NativeAdComponent banner) {
        this.banner = banner;
    }

    public void setMainImage(@Nullable ImageData mainImage) {
        this.mainImage = mainImage;
    }

    public ImageData getMainImage() {
        return mainImage;
    }

    public void setIcon(@Nullable ImageData icon) {
        this.icon = icon;
    }

    public ImageData getIcon() {
        return icon;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public void setSecondaryImage(@Nullable ImageData secondaryImage) {
        this.secondaryImage = secondaryImage;
    }

    public NativeAdComponent getBanner() {
        return banner;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isCloseOnClick() {
        return closeOnClick;
    }

    public float getDuration() {
        return duration;
    }

    @Nullable
    public ImageData getSecondaryImage() {
        return secondaryImage;
    }

    public int getSlotType() {
        return slotType;
    }

    public String getHtmlWrapper() {
        return htmlWrapper;
    }

    public void setHtmlWrapper(String htmlWrapper) {
        this.htmlWrapper = htmlWrapper;
    }

    /**
     * On the HTML path these are the section's top-level fields without html_wrapper. On the
     * markup path they are the loader's extras.
     */
    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public JSONObject getExtras() {
        return extras;
    }}
