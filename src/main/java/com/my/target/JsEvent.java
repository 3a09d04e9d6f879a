package com.my.target;

/**
 * A message of a banner page, built by BannerWebView's bridge; getType() is the message's "type",
 * e.g. "onReady". Messages with more fields come as the subclasses.
 */
public class JsEvent {
    private final String type;

    JsEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
