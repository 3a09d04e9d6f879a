/*
 * Decodes a click-area bit mask into one public boolean per banner part and keeps the mask itself
 * as code. Bits 1 through 512 are parts, and 1024 is FULL. DEFAULT and INTERSTITIAL are the same
 * instance as EXTENDED_CLICK_AREA, so all three have every part flag set except fullClickable.
 */
package com.my.target;

/**
 * The click area of a banner: which of its parts react to a tap. Built from the server's bit mask,
 * one bit a part.
 */
public final class BannerSettings {
    private static final int TITLE = 1;
    private static final int DESCRIPTION = 2;
    private static final int IMAGE = 4;
    private static final int ICON = 8;
    private static final int RATING = 16;
    private static final int DOMAIN = 32;
    private static final int CTA = 64;
    private static final int VOTES = 128;
    private static final int BADGE = 256;
    private static final int BANNER = 512;
    private static final int FULL = 1024;
    /**
     * 1024 - 1 = 1023, binary 1111111111: all ten part bits set, without FULL.
     */
    private static final int ALL_PARTS = FULL - 1;

    /**
     * Static fields are initialised in order, so this must be built before DEFAULT and
     * INTERSTITIAL copy its reference.
     */
    public static final BannerSettings EXTENDED_CLICK_AREA = fromMask(ALL_PARTS);
    public static final BannerSettings DEFAULT = EXTENDED_CLICK_AREA;
    public static final BannerSettings INTERSTITIAL = EXTENDED_CLICK_AREA;
    /** Cards and other components react to a tap anywhere on them. */
    public static final BannerSettings COMPONENT = fromMask(FULL | ALL_PARTS);

    public final boolean fullClickable;
    public final boolean bannerClickable;
    public final boolean titleClickable;
    public final boolean descriptionClickable;
    public final boolean imageClickable;
    public final boolean iconClickable;
    public final boolean ratingClickable;
    public final boolean domainClickable;
    public final boolean ctaClickable;
    public final boolean votesClickable;
    public final boolean badgeClickable;

    private final int code;

    private BannerSettings(int mask) {
        // The mask is kept as given, including any bits above 1024 that no flag reads. For
        // example, mask 65 (64 + 1) sets only ctaClickable and titleClickable.
        code = mask;
        fullClickable = (mask & FULL) != 0;
        bannerClickable = (mask & BANNER) != 0;
        titleClickable = (mask & TITLE) != 0;
        descriptionClickable = (mask & DESCRIPTION) != 0;
        imageClickable = (mask & IMAGE) != 0;
        iconClickable = (mask & ICON) != 0;
        ratingClickable = (mask & RATING) != 0;
        domainClickable = (mask & DOMAIN) != 0;
        ctaClickable = (mask & CTA) != 0;
        votesClickable = (mask & VOTES) != 0;
        badgeClickable = (mask & BADGE) != 0;
    }

    /**
     * Each call builds a new object, so two equal masks give distinct instances whose getCode
     * values are equal.
     */
    public static BannerSettings fromMask(int mask) {
        return new BannerSettings(mask);
    }

    public int getCode() {
        return code;
    }
}
