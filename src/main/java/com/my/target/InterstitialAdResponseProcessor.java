/*
 * Turns one loaded ad section into an InterstitialAdResult. Markup sections go through
 * AdSectionLoader, and their first banner is wrapped in a video section. Other sections are read
 * as JSON: the block named by the settings' section name feeds VideoSettingsParser, and the first
 * entry of its "banners" array is parsed by BannerParser into a component chosen by its "type". A
 * given result is reused; otherwise one is created only once there is content for it.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.VideoData;
import com.my.target.nativeads.model.NativeAdComponent;
import com.my.target.nativeads.model.NativeAdImages;
import com.my.target.nativeads.model.NativeAdPlayIcon;
import com.my.target.nativeads.model.NativeAdVideoSection;
import com.my.target.core.parsers.BannerParser;
import com.my.target.video.parser.VideoSettingsParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Класс парсит и обрабатывает ответ от сервиса
 */
public final class InterstitialAdResponseProcessor extends SectionProcessor {

    /**
     * Both fields hold the arguments of the latest process call and are overwritten on each call.
     */
    private AdSettings adSettings;
    private Context context;

    private InterstitialAdResponseProcessor() {
        super();
    }

    public static SectionProcessor<InterstitialAdResult> create() {
        return new InterstitialAdResponseProcessor();
    }

    /**
     * Returns the passed result, which may be null, whenever nothing usable is found, so callers
     * must handle null.
     */
    @Override
    @Nullable
    public AdResult process(@NonNull String sectionId, @NonNull AdSection section,
                            @Nullable AdResult result, @Nullable AdSettings adSettings,
                            @Nullable Context context) {
        InterstitialAdResult interstitialAdResult = (InterstitialAdResult) result;
        this.adSettings = adSettings;
        this.context = context;
        if (isMarkupSection(sectionId)) {
            // Without both context and settings nothing is parsed, and the input result comes back
            // unchanged.
            if (this.context != null && this.adSettings != null) {
                AdSectionLoader adSectionLoader = AdSectionLoader.create(this.adSettings, section, this.context);
                adSectionLoader.parse(sectionId);
                // A result is created only when at least one banner loaded, so an empty markup
                // section leaves a null input as null.
                if (!adSectionLoader.getBanners().isEmpty()) {
                    if (interstitialAdResult == null) {
                        interstitialAdResult = InterstitialAdResult.create();
                    }
                    // Slot type is set to 1 only on this markup path.
                    interstitialAdResult.setSlotType(1);
                    // Only the first loaded banner is used.
                    MediaHolder<VideoData> promoAd = adSectionLoader.getBanners().get(0);

                    // Header, play icon and source come from the first banner. The close icon is
                    // taken from the result's own statistics, so it must be read after the result
                    // exists, and the position is fixed at 1.
                    NativeAdVideoSection videoSection = NativeAdVideoSection.create();
                    videoSection.setPlayIcon(promoAd.getPlayIcon());
                    videoSection.setHeader(promoAd);
                    videoSection.setPosition(1);
                    videoSection.setCloseIcon(interstitialAdResult.getStatistics().getCloseIcon());
                    videoSection.setSource(promoAd.getSource());
                    // Only the banner's "click" stats are copied onto the video section.
                    for (Stat promoStat : promoAd.getStatHolder().getStats("click")) {
                        videoSection.getStatHolder().addStat(promoStat);
                    }
                    // Replaces any extras the result already had.
                    interstitialAdResult.setExtras(adSectionLoader.getExtras());
                    interstitialAdResult.setBanner(videoSection);
                }
            }
        } else {
            if (this.context != null && this.adSettings != null) {
                // A null JSON object means nothing is parsed, and the input result is returned as
                // given.
                JSONObject standAloneJSON = parseJson(sectionId, this.context);
                if (standAloneJSON != null) {
                    JSONObject sectionJson = JsonUtils.getJsonObject(standAloneJSON, adSettings.getSectionName());
                    if (sectionJson != null) {
                        if (interstitialAdResult == null) {
                            interstitialAdResult = InterstitialAdResult.create();
                        }
                        // Settings are parsed into the result before the banner, so the result is
                        // created even if no banner is found later.
                        VideoSettingsParser adResultParser =
                                VideoSettingsParser.
                                        create(adSettings.getAdConfig(), context);
                        adResultParser.parse(sectionJson, interstitialAdResult);

                        // Only the first entry of "banners" is used. If that entry is not a JSON
                        // object, optJSONObject gives null and no banner is set.
                        JSONArray banners = JsonUtils.getJsonArray(sectionJson, "banners");
                        if (banners != null && banners.length() > 0) {
                            JSONObject bannerJSON = banners.optJSONObject(0);
                            if (bannerJSON != null) {
                                boolean parsed = false;
                                NativeAdComponent banner = null;
                                // A missing type defaults to "", which matches no case, so parsed
                                // stays false and no banner is set.
                                String type = JsonUtils.getString(bannerJSON, "type", "");
                                BannerParser bannerParser = BannerParser.create(interstitialAdResult,
                                        adSettings.getAdConfig(),
                                        context);
                                // "promo" maps to a video section, "banner" and "fullscreen" map
                                // to image sets, and "html" maps to a NativeAdPlayIcon. The parse
                                // result of each decides whether the component is attached.
                                switch (type) {
                                    case "promo": {
                                        banner = NativeAdVideoSection.create();
                                        parsed = bannerParser.parse(bannerJSON, (NativeAdVideoSection) banner);
                                        break;
                                    }
                                    case "banner":
                                    case "fullscreen":
                                        banner = NativeAdImages.create();
                                        parsed = bannerParser.parse(bannerJSON, (NativeAdImages) banner);
                                        break;
                                    case "html":
                                        banner = NativeAdPlayIcon.create();
                                        parsed = bannerParser.parse(bannerJSON, (NativeAdPlayIcon) banner);
                                        // The wrapper is read from the top-level section JSON, not
                                        // from the banner. It is removed from that object before
                                        // the remaining fields are stored as extras, so the extras
                                        // never carry it.
                                        if (standAloneJSON.has("html_wrapper")) {
                                            interstitialAdResult.setHtmlWrapper(standAloneJSON.optString("html_wrapper"));
                                            standAloneJSON.remove("html_wrapper");
                                            interstitialAdResult.setExtras(standAloneJSON);
                                        } else {
                                            // An HTML banner without a wrapper is reported and
                                            // forced to parsed = false, even if BannerParser
                                            // succeeded.
                                            ErrorReporter.create("Section has no HTML_WRAPPER field, required for HTML banner, bannerID = "
                                                    + banner.getId()).setClassName(getClass().getSimpleName()).setType("Unable to parse required field").send(context);
                                            parsed = false;
                                        }
                                        break;
                                    // This case only attaches a child section to the one being
                                    // processed. parsed stays false, so no banner is set, but the
                                    // created result is still returned.
                                    case "additionalData":
                                        AdResponseParserFactory adResponseParserFactory = AdResponseParserFactory.create(this.context);
                                        AdSection childSection = adResponseParserFactory.parseSection(bannerJSON, section);
                                        if (childSection != null) {
                                            section.addChild(childSection);
                                        }
                                }

                                // A component replaces the result's banner only after a successful
                                // parse.
                                if (parsed) {
                                    interstitialAdResult.setBanner(banner);
                                }

                            }
                        }
                    }
                }
            }
        }
        return interstitialAdResult;
    }
}
