/*
 * Reads the optional "settings" object from the JSON given at construction and copies its
 * advertising label and click area onto an AdResult. loadSettings is the entry point and does
 * nothing when "settings" is absent or not an object. The context is used only to send error
 * reports.
 */
package com.my.target;

import android.content.Context;

import org.json.JSONObject;

public class SettingsParser
{
    private final JSONObject json;
    private final Context context;

    public SettingsParser(JSONObject json, Context context)
    {
        this.json = json;
        this.context = context;
    }

    public static SettingsParser create(JSONObject json, Context context)
    {
        return new SettingsParser(json, context);
    }

    private void parseSettings(JSONObject settingsObj, AdResult adResult)
    {
        // When the label is missing, an empty string is stored.
        adResult.setAdvertisingLabel(JsonUtils.getString(settingsObj, "advertisingLabel", ""));

        // When both keys are present, only "clickArea" is read.
        if (settingsObj.has("clickArea"))
        {
            // A missing or non-integer value gives -1, which the next check reports.
            int clickAreaMask = JsonUtils.getInt(settingsObj, "clickArea", -1);

            // Zero or a negative mask is reported and the click area is left unchanged.
            if(clickAreaMask <= 0)
            {
                ErrorReporter.create("Bad ClickArea mask " + clickAreaMask + " in section")
                        .setClassName(getClass().getSimpleName())
                        .setType("Bad value")
                        .send(context);
            }
            else
            {
                adResult.setClickArea(BannerSettings.fromMask(clickAreaMask));
            }
        }
        else if(settingsObj.has("extendedClickArea"))
        {
            // A non-boolean value counts as true, so only an explicit false takes the else branch.
            if(JsonUtils.getBoolean(settingsObj, "extendedClickArea", true))
            {
                adResult.setClickArea(BannerSettings.EXTENDED_CLICK_AREA);
            }
            else
            {
                adResult.setClickArea(BannerSettings.fromMask(64));
            }
        }
    }

    public void loadSettings(AdResult adResult)
    {
        JSONObject settingsObj = JsonUtils.getJsonObject(json, "settings");

        if(settingsObj != null)
        {
            parseSettings(settingsObj, adResult);
        }
    }
}
