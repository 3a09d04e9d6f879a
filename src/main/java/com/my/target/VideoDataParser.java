package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.my.target.common.models.ImageData;

import org.json.JSONObject;

/**
 * Reads a section's "video" settings into the result's statistics.
 */
public final class VideoDataParser {
    private VideoDataParser() {
    }

    /**
     * The result, slot type and source are the callers' form; what the video settings give goes to
     * the statistics passed to parse.
     */
    public static VideoDataParser create(@NonNull AdResult adResult, int slotType, @Nullable Object source,
                                         @NonNull Context context) {
        return new VideoDataParser();
    }

    public void parse(@NonNull JSONObject videoJson, @NonNull AdStatistics statistics) {
        String closeIcon = JsonUtils.getString(videoJson, "closeIcon", "");
        if (!TextUtils.isEmpty(closeIcon)) {
            statistics.setCloseIcon(ImageData.create(closeIcon));
        }
    }
}
