package com.my.target;

/**
 * "onError" or "onAdError", with the page's message (null when it gave none).
 */
public class ErrorEvent extends JsEvent {
    private final String message;

    ErrorEvent(String type, String message) {
        super(type);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
