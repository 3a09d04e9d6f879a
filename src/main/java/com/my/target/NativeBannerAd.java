package com.my.target;

import com.my.target.nativeads.model.NativeAdImage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A native banner ad as the app hands it to a presenter: its slides and how they rotate, or, for
 * an HTML ad, its page and the JSON data given to it.
 */
public final class NativeBannerAd {
    private final List<NativeAdImage> slides = new ArrayList<>();
    private BannerStyle style = BannerStyle.create();
    private int animationType;
    private boolean switchable;
    private int totalDuration;
    private JSONObject jsonData;
    private String html;

    private NativeBannerAd() {
    }

    public static NativeBannerAd create() {
        return new NativeBannerAd();
    }

    public List<NativeAdImage> getSlides() {
        return slides;
    }

    public void addSlide(NativeAdImage slide) {
        slides.add(slide);
    }

    public BannerStyle getStyle() {
        return style;
    }

    public void setStyle(BannerStyle style) {
        this.style = style;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /**
     * Whether the slides start over after the last one.
     */
    public boolean isSwitchable() {
        return switchable;
    }

    public void setSwitchable(boolean switchable) {
        this.switchable = switchable;
    }

    /**
     * Seconds that the ad is shown before the next one is due.
     */
    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
