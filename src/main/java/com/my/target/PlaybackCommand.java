/*
 * Sends only its name and adds no fields to the base JSON.
 */
package com.my.target;

/**
 * "pause" or "resume".
 */
public class PlaybackCommand extends JsCommand {
    public PlaybackCommand(String name) {
        super(name);
    }
}
