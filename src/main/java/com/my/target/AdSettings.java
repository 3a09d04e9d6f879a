package com.my.target;

import android.support.annotation.NonNull;

/**
 * The caller's settings for one ad request: the ad server's URL, the name of the section to read
 * from its response and the slot type that the parsers take.
 */
public final class AdSettings {
    private final String url;
    private final String sectionName;
    private final int adConfig;

    private AdSettings(String url, String sectionName, int adConfig) {
        this.url = url;
        this.sectionName = sectionName;
        this.adConfig = adConfig;
    }

    @NonNull
    public static AdSettings create(@NonNull String url, @NonNull String sectionName, int adConfig) {
        return new AdSettings(url, sectionName, adConfig);
    }

    public String getUrl() {
        return url;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getAdConfig() {
        return adConfig;
    }
}
