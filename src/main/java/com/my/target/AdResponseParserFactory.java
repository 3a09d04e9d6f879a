/*
 * Turns one section object of the ad server's JSON into an AdSection; the parent section is used
 * only to name it in the error report. parseSection rejects a section without a name, copies each
 * stat entry that has a non-empty url, and then sets every setting, with a fixed fallback for each
 * absent key. The five playback flags go through getBoolean, so an absent key leaves them null
 * instead of false. The Context is held only for sending error reports.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds sections of the section tree from the ad server's JSON.
 */
public final class AdResponseParserFactory {
    private final Context context;

    private AdResponseParserFactory(Context context) {
        this.context = context;
    }

    public static AdResponseParserFactory create(@NonNull Context context) {
        return new AdResponseParserFactory(context);
    }

    /**
     * A section from its JSON: its name, its stats ("statistics": type and url each) and its
     * settings. Settings the JSON lacks keep AdSection's defaults. Null, and a report, when the
     * name is missing.
     */
    @Nullable
    public AdSection parseSection(@NonNull JSONObject json, @NonNull AdSection parent) {
        // With an empty fallback, a missing name and an empty name both take the rejection path
        // below.
        String name = JsonUtils.getString(json, "name", "");
        if (TextUtils.isEmpty(name)) {
            ErrorReporter.create("Section without name in section " + parent.getName())
                    .setClassName(getClass().getSimpleName())
                    .setType("Required field")
                    .send(context);
            return null;
        }
        AdSection section = AdSection.create(name);
        JSONArray stats = JsonUtils.getJsonArray(json, "statistics");
        if (stats != null) {
            for (int i = 0; i < stats.length(); i++) {
                JSONObject stat = stats.optJSONObject(i);
                // An entry that is not an object gives a null stat, which is handled like a
                // missing url: it is skipped instead of throwing.
                String url = stat == null ? "" : JsonUtils.getString(stat, "url", "");
                if (!TextUtils.isEmpty(url)) {
                    section.addStat(Stat.create(JsonUtils.getString(stat, "type", ""), url));
                }
            }
        }
        section.setTitle(JsonUtils.getString(json, "title", null));
        // -1 marks unset for index, limit, delay, ratio and offset; duration falls back to 0, and
        // visible and enabled fall back to false.
        section.setIndex(JsonUtils.getInt(json, "index", -1));
        section.setLimit(JsonUtils.getInt(json, "limit", -1));
        section.setDuration(JsonUtils.getInt(json, "duration", 0));
        section.setDelay((float) JsonUtils.getDouble(json, "delay", -1));
        section.setRatio((float) JsonUtils.getDouble(json, "ratio", -1));
        section.setOffset((float) JsonUtils.getDouble(json, "offset", -1));
        section.setVisible(JsonUtils.getBoolean(json, "visible", false));
        section.setEnabled(JsonUtils.getBoolean(json, "enabled", false));
        section.setAutoPlay(getBoolean(json, "autoPlay"));
        section.setLooping(getBoolean(json, "looping"));
        section.setMuted(getBoolean(json, "muted"));
        section.setSkippable(getBoolean(json, "skippable"));
        section.setClosable(getBoolean(json, "closable"));
        return section;
    }

    @Nullable
    private static Boolean getBoolean(JSONObject json, String name) {
        // has() separates absent from false: {"muted": false} gives FALSE, while {} gives null.
        return json.has(name) ? JsonUtils.getBoolean(json, name, false) : null;
    }
}
