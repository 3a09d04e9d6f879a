/*
 * Fills an InterstitialAdResult from JSON. General settings are loaded through SettingsParser
 * first; then, if a settings object exists, icon URLs, close behaviour, close delay, style and
 * video data are read from it.
 */
package com.my.target.video.parser;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.SettingsParser;
import com.my.target.VideoDataParser;
import com.my.target.JsonUtils;
import com.my.target.InterstitialAdResult;
import com.my.target.common.models.ImageData;

import org.json.JSONObject;

public final class VideoSettingsParser {

    private final Context context;
    private final int slotType;

    private VideoSettingsParser(int slotType, Context context) {
        this.slotType = slotType;
        this.context = context;
    }

    public static VideoSettingsParser create(int slotType, Context context) {
        return new VideoSettingsParser(slotType, context);
    }

    public void parse(JSONObject json, InterstitialAdResult result) {

        SettingsParser.create(json, context).loadSettings(result);

        JSONObject settingsJson = JsonUtils.getJsonObject(json, "settings");
        if (settingsJson != null) {

            // Each URL defaults to an empty string, and an empty or absent URL leaves that image
            // on the result as it was; the close icon goes to setMainImage, the play icon to
            // setIcon and the store icon to setSecondaryImage.
            String url = JsonUtils.getString(settingsJson, "close_icon_hd", "");
            if (!TextUtils.isEmpty(url)) {
                result.setMainImage(ImageData.create(url));
            }

            url = JsonUtils.getString(settingsJson, "play_icon_hd", "");
            if (!TextUtils.isEmpty(url)) {
                result.setIcon(ImageData.create(url));
            }

            url = JsonUtils.getString(settingsJson, "store_icon_hd", "");
            if (!TextUtils.isEmpty(url)) {
                result.setSecondaryImage(ImageData.create(url));
            }

            // Absent keys fall back to closing on click, a zero close delay and style 0; the delay
            // is read as a double and narrowed, so 3 becomes 3.0f.
            result.setCloseOnClick(JsonUtils.getBoolean(settingsJson, "closeOnClick", true));
            result.setDuration((float) JsonUtils.getDouble(settingsJson, "allowCloseDelay", 0));
            // The result's slot type comes from the JSON style key, apart from the slotType this
            // parser hands to VideoDataParser.
            result.setSlotType(JsonUtils.getInt(settingsJson, "style", 0));

            // The video object is only looked for inside settings; without it no video data is
            // parsed.
            JSONObject videoJson = JsonUtils.getJsonObject(settingsJson, "video");
            if (videoJson != null) {
                VideoDataParser.create(result, slotType, null, context).parse(videoJson, result.getStatistics());
            }
        }
    }
}
