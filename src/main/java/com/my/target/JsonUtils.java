/*
 * Static helpers that read a JSON field through the org.json opt methods and fall back to the
 * caller's default, or to null for object and array lookups, when the key is missing or cannot be
 * converted. getColor also turns a color string into an Android color int.
 */
package com.my.target;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils
{
    public static double getDouble(JSONObject json, String name, double defaultValue)
    {
        return json.optDouble(name, defaultValue);
    }

    public static int getColor(JSONObject json, String name, int defaultValue)
    {
        int result = defaultValue;

        // An empty default means a missing key skips parsing and keeps defaultValue.
        String colorStr = getString(json, name, "");

        if(!TextUtils.isEmpty(colorStr))
        {
            try
            {
                result = Color.parseColor(colorStr);
            }
            catch(Exception e)
            {
                Logger.log("error parsing color " + colorStr);
            }
        }

        return result;
    }

    public static String getString(JSONObject json, String name, String defaultValue)
    {
        return json.optString(name, defaultValue);
    }

    public static JSONObject getJsonObject(JSONObject json, String name)
    {
        return json.optJSONObject(name);
    }

    public static boolean getBoolean(JSONObject json, String name, boolean defaultValue)
    {
        return json.optBoolean(name, defaultValue);
    }

    public static int getInt(JSONObject json, String name, int defaultValue)
    {
        return json.optInt(name, defaultValue);
    }

    public static JSONArray getJsonArray(JSONObject json, String name)
    {
        return json.optJSONArray(name);
    }
}
