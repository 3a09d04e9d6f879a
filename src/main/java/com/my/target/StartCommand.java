package com.my.target;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the ad in the given format (a slot id, or "fullscreen"). data is the ad JSON to start
 * with; null starts the data handed at load. orientation is a Configuration.ORIENTATION_* value.
 */
public class StartCommand extends JsCommand {
    private final String format;
    private final JSONObject data;
    private final int orientation;

    public StartCommand(String format, JSONObject data, int orientation) {
        super("start");
        this.format = format;
        this.data = data;
        this.orientation = orientation;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return super.toJson().put("format", format).put("data", data).put("orientation", orientation);
    }
}
