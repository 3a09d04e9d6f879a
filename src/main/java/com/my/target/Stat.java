package com.my.target;

/**
 * One tracking URL of an ad and the event it counts ("click", "playbackStarted", ...).
 */
public final class Stat {
    private final String type;
    private final String url;

    private Stat(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public static Stat create(String type, String url) {
        return new Stat(type, url);
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
