package com.my.target;

/**
 * "onAdClick": the slide clicked, its link and the URLs to track the click with.
 */
public class AdClickEvent extends JsEvent {
    private final String bannerId;
    private final String link;
    private final String[] stats;

    AdClickEvent(String bannerId, String link, String[] stats) {
        super("onAdClick");
        this.bannerId = bannerId;
        this.link = link;
        this.stats = stats;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getLink() {
        return link;
    }

    public String[] getStats() {
        return stats;
    }
}
