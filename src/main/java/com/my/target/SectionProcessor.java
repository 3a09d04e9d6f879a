/*
 * Base for parsers that turn a section's raw server response into a typed result. Subclasses
 * implement process and can use the helpers to tell XML markup from JSON and to parse the JSON,
 * with failures reported.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad server's response into a result.
 */
public abstract class SectionProcessor<T extends AdResult> {
    @Nullable
    public abstract T process(@NonNull String sectionId, @NonNull AdSection section, @Nullable T result,
                              @Nullable AdSettings adSettings, @Nullable Context context);

    /**
     * Markup (VAST) starts with an XML tag; anything else is read as JSON.
     */
    protected boolean isMarkupSection(@NonNull String response) {
        // Leading whitespace is trimmed first, so an XML tag that comes after blank lines still
        // counts as markup.
        return response.trim().startsWith("<");
    }

    @Nullable
    protected JSONObject parseJson(@NonNull String response, @NonNull Context context) {
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            // The report names the concrete subclass. Because null is returned, callers must check
            // for it before reading fields.
            ErrorReporter.create("Unable to parse response as JSON: " + e.getMessage())
                    .setClassName(getClass().getSimpleName())
                    .setType("Bad JSON")
                    .send(context);
            return null;
        }
    }
}
