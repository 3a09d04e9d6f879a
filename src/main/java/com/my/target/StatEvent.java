package com.my.target;

/**
 * "onStat": URLs the page asks to be sent.
 */
public class StatEvent extends JsEvent {
    private final String[] stats;

    StatEvent(String[] stats) {
        super("onStat");
        this.stats = stats;
    }

    public String[] getStats() {
        return stats;
    }
}
