/*
 * Fills a VideoAdResult from a JSON response. General settings are loaded through SettingsParser
 * first; then, if the response has a settings object that holds a video object, VideoDataParser
 * parses it, writing into the result and its statistics.
 */
package com.my.target.video.parser;

import android.content.Context;

import com.my.target.SettingsParser;
import com.my.target.VideoDataParser;
import com.my.target.JsonUtils;
import com.my.target.VideoAdResult;

import org.json.JSONObject;

public final class BasicVideoParser {

    private final Context context;
    /**
     * Passed unchanged to each VideoDataParser that parse creates.
     */
    private final int slotType;

    private BasicVideoParser(int slotType, Context context) {
        this.slotType = slotType;
        this.context = context;
    }

    /**
     * Создание парсера
     *
     * @param context  контекст
     */
    public static BasicVideoParser create(int slotType, Context context) {
        return new BasicVideoParser(slotType, context);
    }

    /**
     * Парсинг
     *
     * @param result результат
     * @param json   JSON
     */
    public void parse(JSONObject json, VideoAdResult result) {

        SettingsParser.create(json, context).loadSettings(result);

        JSONObject settingsJSON = JsonUtils.getJsonObject(json, "settings");
        // A missing settings or video object is not an error: parsing stops after the general
        // settings.
        if (settingsJSON != null) {

            JSONObject videoObject = JsonUtils.getJsonObject(settingsJSON, "video");
            if (videoObject != null) {
                VideoDataParser.create(result, slotType, null, context).parse(videoObject, result.getStatistics());
            }
        }
    }
}
