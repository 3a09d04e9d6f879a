package com.my.target;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command for a banner page, sent by BannerWebView.sendCommand as {"command": name, ...}.
 */
public abstract class JsCommand {
    private final String name;

    JsCommand(String name) {
        this.name = name;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("command", name);
    }
}
