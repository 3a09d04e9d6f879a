/*
 * Holds the colours, bold flags, border and age-label values for a native banner's slides. Every
 * value except the title colour is a final field fixed at its declaration. create builds a fresh
 * instance each time, so a title colour set on one instance does not affect any other instance.
 */
package com.my.target;

import android.graphics.Color;

/**
 * The colours and text weights of a native banner's slides.
 */
public final class BannerStyle {
    /**
     * The only field that is not final, and the only one a setter changes.
     */
    private int titleColor = Color.BLACK;
    private final boolean titleBold = true;
    private final int descriptionColor = Color.DKGRAY;
    private final boolean descriptionBold = false;
    private final int domainColor = Color.GRAY;
    private final boolean domainBold = false;
    private final int ratingColor = 0xFFFFB300;
    private final boolean ratingBold = false;
    private final int disclaimerColor = Color.GRAY;
    private final boolean disclaimerBold = false;
    private final int borderColor = Color.LTGRAY;
    private final int borderWidth = 1;
    private final int ageRestrictionsColor = Color.GRAY;
    private final float ageRestrictionsTextSize = 10;
    /**
     * A transparent background lets whatever is behind the age label show through.
     */
    private final int ageRestrictionsBackgroundColor = Color.TRANSPARENT;
    private final int ctaBackgroundColor = 0xFF00ABF2;
    private final int ctaBorderColor = 0xFF0076A9;
    private final int ctaTextColor = Color.WHITE;
    private final boolean ctaBold = true;

    /**
     * The constructor is private, so create is the only way to get an instance.
     */
    private BannerStyle() {
    }

    public static BannerStyle create() {
        return new BannerStyle();
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Any int is stored as given; there is no range check.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public boolean isTitleBold() {
        return titleBold;
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public boolean isDescriptionBold() {
        return descriptionBold;
    }

    public int getDomainColor() {
        return domainColor;
    }

    public boolean isDomainBold() {
        return domainBold;
    }

    public int getRatingColor() {
        return ratingColor;
    }

    public boolean isRatingBold() {
        return ratingBold;
    }

    public int getDisclaimerColor() {
        return disclaimerColor;
    }

    public boolean isDisclaimerBold() {
        return disclaimerBold;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getAgeRestrictionsColor() {
        return ageRestrictionsColor;
    }

    public float getAgeRestrictionsTextSize() {
        return ageRestrictionsTextSize;
    }

    public int getAgeRestrictionsBackgroundColor() {
        return ageRestrictionsBackgroundColor;
    }

    public int getCtaBackgroundColor() {
        return ctaBackgroundColor;
    }

    public int getCtaBorderColor() {
        return ctaBorderColor;
    }

    public int getCtaTextColor() {
        return ctaTextColor;
    }

    public boolean isCtaBold() {
        return ctaBold;
    }

}
