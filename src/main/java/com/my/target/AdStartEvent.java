package com.my.target;

/**
 * "onAdStart": the ids of the slides the page shows and the URLs to track the start with.
 */
public class AdStartEvent extends JsEvent {
    private final String[] bannerIds;
    private final String[] stats;

    AdStartEvent(String[] bannerIds, String[] stats) {
        super("onAdStart");
        this.bannerIds = bannerIds;
        this.stats = stats;
    }

    public String[] getBannerIds() {
        return bannerIds;
    }

    public String[] getStats() {
        return stats;
    }
}
