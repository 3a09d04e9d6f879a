package com.my.target.video.parser;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.SettingsParser;
import com.my.target.VideoDataParser;
import com.my.target.JsonUtils;
import com.my.target.InterstitialAdResult;
import com.my.target.common.models.ImageData;

import org.json.JSONObject;

/**
 * Fills an InterstitialAdResult from the common settings and the optional "settings" object.
 */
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

    public void parse(JSONObject source, InterstitialAdResult settings) {

        // Runs even when "settings" is missing, so these values are always loaded first.
        SettingsParser.create(source, context).loadSettings(settings);

        JSONObject settingsJson = JsonUtils.getJsonObject(source, "settings");
        if (settingsJson != null) {

            // Missing or empty URLs are skipped, leaving any image already set untouched.
            String s = JsonUtils.getString(settingsJson, "close_icon_hd", "");
            if (!TextUtils.isEmpty(s)) {
                settings.setMainImage(ImageData.create(s));
            }

            s = JsonUtils.getString(settingsJson, "play_icon_hd", "");
            if (!TextUtils.isEmpty(s)) {
                settings.setIcon(ImageData.create(s));
            }

            s = JsonUtils.getString(settingsJson, "store_icon_hd", "");
            if (!TextUtils.isEmpty(s)) {
                settings.setSecondaryImage(ImageData.create(s));
            }

            // Missing keys fall back to true here, then to 0 for the delay and the style.
            settings.setCloseOnClick(JsonUtils.getBoolean(settingsJson, "closeOnClick", true));
            // The double is narrowed to float, so very precise values lose digits.
            settings.setDuration((float) JsonUtils.getDouble(settingsJson, "allowCloseDelay", 0));
            settings.setSlotType(JsonUtils.getInt(settingsJson, "style", 0));

            // Video parsing is skipped entirely when settings.video is absent.
            JSONObject videoJson = JsonUtils.getJsonObject(settingsJson, "video");
            if (videoJson != null) {
                VideoDataParser.create(settings, slotType, null, context).parse(videoJson, settings.getStatistics());
            }
        }
    }
}
