package com.my.target;

/**
 * What a load gives: the banners of a section and the settings that the section sets for them.
 */
public abstract class AdResult {
    protected BannerSettings settings = BannerSettings.DEFAULT;
    private String advertisingLabel = "";

    protected AdResult() {
    }

    public abstract int getBannerCount();

    public BannerSettings getClickArea() {
        return settings;
    }

    public void setClickArea(BannerSettings clickArea) {
        settings = clickArea;
    }

    public String getAdvertisingLabel() {
        return advertisingLabel;
    }

    public void setAdvertisingLabel(String advertisingLabel) {
        this.advertisingLabel = advertisingLabel;
    }
}
