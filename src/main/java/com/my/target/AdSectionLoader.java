/*
 * Reads VAST markup in one pass of a pull parser and collects banners and extras into fields that
 * the getters return directly. At each Ad start tag, parse opens a MediaHolder, fills it from the
 * Ad's child tags, and at the Ad end tag keeps it only if a media file was set. Outside an Ad,
 * only Extension tags are read. A parse, IO or JSON error stops reading and sends a report, but
 * the banners and extras already collected remain; each call of parse adds to the same
 * collections.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Xml;

import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a markup (VAST) response: each Ad with a media file becomes a banner holding its first
 * media file, its click tracking URLs as "click" stats, its first companion image as preview and
 * its AdSystem as source. Extensions become the extras, by their type.
 */
public final class AdSectionLoader {
    private final Context context;
    /**
     * Grows with each parse call and is never cleared; getBanners hands out this same list.
     */
    private final List<MediaHolder<VideoData>> banners = new ArrayList<>();
    private final JSONObject extras = new JSONObject();

    private AdSectionLoader(Context context) {
        this.context = context;
    }

    /**
     * The settings and section are the caller's form; what the markup gives is read by parse.
     */
    public static AdSectionLoader create(@NonNull AdSettings adSettings, @NonNull AdSection section,
                                         @NonNull Context context) {
        return new AdSectionLoader(context);
    }

    public void parse(@NonNull String markup) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(markup));
            // Null outside an Ad, which makes the loop skip every tag except Ad and Extension.
            MediaHolder<VideoData> banner = null;
            // These hold the last Companion's width and height until the next Companion tag, and
            // the next StaticResource preview takes them.
            int companionWidth = 0;
            int companionHeight = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                // End tags are checked before the START_TAG filter below, so the Ad is closed
                // there; an Ad with no media file is dropped.
                if (event == XmlPullParser.END_TAG && "Ad".equals(name) && banner != null) {
                    if (banner.getMediaData() != null) {
                        banners.add(banner);
                    }
                    banner = null;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Ad".equals(name)) {
                    banner = MediaHolder.create();
                } else if ("Extension".equals(name)) {
                    String type = parser.getAttributeValue(null, "type");
                    // nextText moves the parser to the element's end tag, so the loop's next()
                    // continues after it. An Extension without a type is stored under "extension",
                    // and a repeated key replaces the earlier value.
                    extras.put(type != null ? type : "extension", parser.nextText().trim());
                } else if (banner == null) {
                    continue;
                } else if ("AdSystem".equals(name)) {
                    banner.setSource(parser.nextText().trim());
                } else if ("ClickTracking".equals(name)) {
                    banner.getStatHolder().addStat(Stat.create("click", parser.nextText().trim()));
                } else if ("MediaFile".equals(name) && banner.getMediaData() == null) {
                    int width = getInt(parser, "width");
                    int height = getInt(parser, "height");
                    // Only the exact attribute value "progressive" counts; a missing attribute
                    // gives false.
                    boolean progressive = "progressive".equals(parser.getAttributeValue(null, "delivery"));
                    VideoData videoData = VideoData.create(parser.nextText().trim(), width, height);
                    // a progressive file can be downloaded whole; a streamed one cannot
                    videoData.setCacheable(progressive);
                    banner.setMediaData(videoData);
                } else if ("Companion".equals(name)) {
                    companionWidth = getInt(parser, "width");
                    companionHeight = getInt(parser, "height");
                } else if ("StaticResource".equals(name) && banner.getPreview() == null) {
                    banner.setPreview(ImageData.create(parser.nextText().trim(), companionWidth, companionHeight));
                }
            }
        } catch (XmlPullParserException | IOException | JSONException e) {
            ErrorReporter.create("Unable to parse markup: " + e.getMessage())
                    .setClassName(getClass().getSimpleName())
                    .setType("Bad markup")
                    .send(context);
        }
    }

    @NonNull
    public List<MediaHolder<VideoData>> getBanners() {
        return banners;
    }

    @NonNull
    public JSONObject getExtras() {
        return extras;
    }

    private static int getInt(XmlPullParser parser, String attribute) {
        try {
            // A missing attribute gives null, and Integer.parseInt(null) throws
            // NumberFormatException, so a missing value and a non-numeric value both give 0.
            return Integer.parseInt(parser.getAttributeValue(null, attribute));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
