package com.my.target.nativeads.model;

import com.my.target.BaseAdSettings;

public final class NativeAdImage extends BaseAdSettings {

    private String type = "";
    private String ageRestrictions = "";

    /**
     * Instances are made only through create().
     */
    private NativeAdImage() {
    }

    public static NativeAdImage create() {
        return new NativeAdImage();
    }

    /**
     * The slide's kind: "banner" for an image slide, else a template name such as
     * "standard_300x250".
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAgeRestrictions() {
        return ageRestrictions;
    }

    public void setAgeRestrictions(String ageRestrictions) {
        this.ageRestrictions = ageRestrictions;
    }
}
