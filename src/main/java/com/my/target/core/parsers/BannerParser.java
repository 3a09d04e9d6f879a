/*
 * Copies a banner's JSON fields into its model. Each public parse first runs the component step,
 * which runs the settings step that requires a non-empty id, and then adds the fields of its own
 * banner kind. When a required field is missing, an error report is sent through the context held
 * since creation and the parse stops at once, keeping whatever it had already set on the banner.
 * Images go through one helper that drops any entry without a url, and a slot that fails its own
 * id check is skipped rather than failing the banner.
 */
package com.my.target.core.parsers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.my.target.AdResult;
import com.my.target.BaseAdSettings;
import com.my.target.ErrorReporter;
import com.my.target.JsonUtils;
import com.my.target.MediaHolder;
import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;
import com.my.target.nativeads.model.NativeAdComponent;
import com.my.target.nativeads.model.NativeAdImages;
import com.my.target.nativeads.model.NativeAdPlayIcon;
import com.my.target.nativeads.model.NativeAdSlot;
import com.my.target.nativeads.model.NativeAdVideoSection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Fills a banner from its JSON. Each parse gives false, after a report, when a required field is
 * missing: the id of the banner or of a slot, the url of a video.
 */
public final class BannerParser {
    private final Context context;

    private BannerParser(Context context) {
        this.context = context;
    }

    /**
     * The result and slot type are the callers' form; the banner's fields come from its JSON only.
     */
    public static BannerParser create(@NonNull AdResult adResult, int adConfig, @NonNull Context context) {
        return new BannerParser(context);
    }

    /**
     * A promo banner: its video (url, size, cacheable, preview), icons and slots.
     */
    public boolean parse(@NonNull JSONObject json, @NonNull NativeAdVideoSection banner) {
        if (!parseComponent(json, banner)) {
            return false;
        }
        // Missing icons become null rather than failing the parse; a missing badgeText becomes
        // empty.
        banner.setCloseIcon(parseImage(json, "closeIcon"));
        banner.setPlayIcon(parseImage(json, "playIcon"));
        banner.setBadgeText(JsonUtils.getString(json, "badgeText", ""));
        JSONObject video = JsonUtils.getJsonObject(json, "video");
        // With no video object no header is set; a video object without a url fails the whole
        // banner, after the icons and badge are already set.
        if (video != null) {
            String url = JsonUtils.getString(video, "url", "");
            if (TextUtils.isEmpty(url)) {
                // The banner id is known here because parseComponent has already stored it.
                reportMissing("video url", banner.getId());
                return false;
            }
            // A missing width or height becomes 0.
            VideoData videoData = VideoData.create(url, JsonUtils.getInt(video, "width", 0),
                    JsonUtils.getInt(video, "height", 0));
            videoData.setCacheable(JsonUtils.getBoolean(video, "cacheable", false));
            MediaHolder<VideoData> header = MediaHolder.create();
            header.setMediaData(videoData);
            header.setPreview(parseImage(video, "preview"));
            banner.setHeader(header);
        }
        JSONArray slots = JsonUtils.getJsonArray(json, "slots");
        // The null check sits in the loop condition, so a missing slots array adds nothing.
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject slotJson = slots.optJSONObject(i);
            NativeAdSlot slot = NativeAdSlot.create();
            // A slot gets only the settings fields, not a main image or a delay. An entry that is
            // not an object is skipped, and so is a slot without an id; that slot's missing id is
            // still reported, but the banner keeps parsing.
            if (slotJson != null && parseSettings(slotJson, slot)) {
                banner.addSlot(slot);
            }
        }
        return true;
    }

    /**
     * A banner or fullscreen image: the images offered for portrait and for landscape.
     */
    public boolean parse(@NonNull JSONObject json, @NonNull NativeAdImages banner) {
        if (!parseComponent(json, banner)) {
            return false;
        }
        banner.setCloseIcon(parseImage(json, "closeIcon"));
        // Both lists are appended to, not replaced, and entries without a url are dropped, so a
        // list can end up shorter than its JSON array.
        addImages(JsonUtils.getJsonArray(json, "portrait"), banner.getPortraitImages());
        addImages(JsonUtils.getJsonArray(json, "landscape"), banner.getLandscapeImages());
        return true;
    }

    /**
     * An html banner: its HTML comes with the section, so it has the common fields only; its main
     * image is its close icon.
     */
    public boolean parse(@NonNull JSONObject json, @NonNull NativeAdPlayIcon banner) {
        if (!parseComponent(json, banner)) {
            return false;
        }
        return true;
    }

    private boolean parseComponent(JSONObject json, NativeAdComponent component) {
        if (!parseSettings(json, component)) {
            return false;
        }
        component.setMainImage(parseImage(json, "mainImage"));
        // allowCloseDelay is read as a double and narrowed to float; when absent it is 0.
        component.setDelay((float) JsonUtils.getDouble(json, "allowCloseDelay", 0));
        return true;
    }

    private boolean parseSettings(JSONObject json, BaseAdSettings settings) {
        String id = JsonUtils.getString(json, "id", "");
        if (TextUtils.isEmpty(id)) {
            // No id is known yet, so the report carries an empty banner id.
            reportMissing("id", "");
            return false;
        }
        settings.setId(id);
        settings.setTitle(JsonUtils.getString(json, "title", ""));
        settings.setAdvertiser(JsonUtils.getString(json, "advertiser", ""));
        settings.setLabel(JsonUtils.getString(json, "label", ""));
        // Disclaimer alone defaults to null rather than an empty string; navigationType defaults
        // to web.
        settings.setDisclaimer(JsonUtils.getString(json, "disclaimer", null));
        settings.setSubtitle(JsonUtils.getString(json, "description", ""));
        settings.setCtaText(JsonUtils.getString(json, "ctaText", ""));
        settings.setPlatform(JsonUtils.getString(json, "navigationType", "web"));
        settings.setDomain(JsonUtils.getString(json, "domain", ""));
        settings.setRating((float) JsonUtils.getDouble(json, "rating", 0));
        settings.setVotes(JsonUtils.getInt(json, "votes", 0));
        settings.setIconSection(parseImage(json, "icon"));
        settings.setImageSection(parseImage(json, "image"));
        return true;
    }

    private void addImages(@Nullable JSONArray array, List<ImageData> images) {
        for (int i = 0; array != null && i < array.length(); i++) {
            ImageData image = toImage(array.optJSONObject(i));
            if (image != null) {
                images.add(image);
            }
        }
    }

    @Nullable
    private static ImageData parseImage(JSONObject json, String name) {
        return toImage(JsonUtils.getJsonObject(json, name));
    }

    /**
     * An image as {"url", "width", "height"}; null without a url.
     */
    @Nullable
    private static ImageData toImage(@Nullable JSONObject json) {
        // An empty url counts as missing, so an image given as {"url":""} gives null.
        if (json == null || TextUtils.isEmpty(JsonUtils.getString(json, "url", ""))) {
            return null;
        }
        return ImageData.create(JsonUtils.getString(json, "url", ""), JsonUtils.getInt(json, "width", 0),
                JsonUtils.getInt(json, "height", 0));
    }

    private void reportMissing(String field, String bannerId) {
        // A missing id gives the message "Required field id is missing, bannerID = " with nothing
        // after it; the class name recorded is BannerParser.
        ErrorReporter.create("Required field " + field + " is missing, bannerID = " + bannerId)
                .setClassName(getClass().getSimpleName())
                .setType("Unable to parse required field")
                .send(context);
    }
}
