package com.my.target;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the page the JSON of the next ad.
 */
public class ConfigCommand extends JsCommand {
    private final JSONObject config;

    public ConfigCommand(JSONObject config) {
        super("config");
        this.config = config;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return super.toJson().put("data", config);
    }
}
