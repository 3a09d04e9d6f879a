/*
 * Serves interstitial responses from a LocalAdServer that is built fresh before each test and
 * stopped after it. The tests check how a section's settings object ends up in the loaded result:
 * the click area mask and its fallbacks, the advertising label, images, close and timing flags,
 * and the video close icon. The last test feeds BasicVideoParser directly, with the settings
 * nested under a 'settings' key of the JSON it parses.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.my.target.video.parser.BasicVideoParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalAdServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalAdServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private InterstitialAdResult loadWithSettings(String settings) throws InterruptedException {
        // Wraps the given settings in an interstitial with one HTML banner and a wrapper. Each
        // call replaces the /ad response and loads it again, so the loads in one test run one
        // after another. The JSON uses single quotes, which org.json accepts.
        server.put("/ad", 200, "{'interstitial':{'settings':" + settings + ",'banners':[{'type':'html','id':'h1'}]},'html_wrapper':'<p>'}");
        return (InterstitialAdResult) server.load(context, "/ad");
    }

    @Test
    public void clickAreaAndAdvertisingLabelAreApplied() throws Exception {
        InterstitialAdResult masked = loadWithSettings("{'clickArea':9,'advertisingLabel':'Ad'}");
        InterstitialAdResult zeroMask = loadWithSettings("{'clickArea':0,'extendedClickArea':false}");
        InterstitialAdResult extended = loadWithSettings("{'extendedClickArea':true}");
        InterstitialAdResult notExtended = loadWithSettings("{'extendedClickArea':false}");

        // Mask 9 has two bits set, and the asserts expect exactly title and icon among the three
        // checked flags to be clickable.
        assertEquals(9, masked.getClickArea().getCode());
        assertTrue(masked.getClickArea().titleClickable && masked.getClickArea().iconClickable);
        assertFalse(masked.getClickArea().ctaClickable);
        assertEquals("Ad", masked.getAdvertisingLabel());
        // assertSame checks identity: a zero mask gives the shared INTERSTITIAL instance, even
        // with extendedClickArea false beside it.
        assertSame(BannerSettings.INTERSTITIAL, zeroMask.getClickArea());
        server.awaitRequest("Bad ClickArea mask 0 in section");
        assertSame(BannerSettings.EXTENDED_CLICK_AREA, extended.getClickArea());
        // Without clickArea, extendedClickArea false gives a mask whose code is 64; it is compared
        // only by code.
        assertEquals(64, notExtended.getClickArea().getCode());
        // the ad server's cookie goes back with the later requests
        server.awaitRequest("GET /ad [visitor=42]");
    }

    @Test
    public void videoSettingsParserReadsTheSettingsAndTheirVideo() throws Exception {
        InterstitialAdResult result = loadWithSettings("{'close_icon_hd':'http://img.test/close.png','store_icon_hd':'http://img.test/store.png',"
                + "'closeOnClick':true,'allowCloseDelay':2.5,'style':3,'video':{'closeIcon':'http://img.test/video-close.png'}}");

        assertEquals("http://img.test/close.png", result.getMainImage().getUrl());
        assertEquals("http://img.test/store.png", result.getSecondaryImage().getUrl());
        assertTrue(result.isCloseOnClick());
        // autoPlay is not in the settings, so false here is its default.
        assertFalse(result.isAutoPlay());
        // allowCloseDelay 2.5 is read as the duration; 2.5 is exact in float, so a zero delta
        // works.
        assertEquals(2.5f, result.getDuration(), 0);
        assertEquals(3, result.getSlotType());
        assertEquals("http://img.test/video-close.png", result.getStatistics().getCloseIcon().getUrl());
    }

    @Test
    public void basicVideoParserFillsAVideoAdResult() throws Exception {
        VideoAdResult result = VideoAdResult.create();

        BasicVideoParser.create(0, context).parse(new JSONObject("{'settings':{'clickArea':3,'advertisingLabel':'Video ad',"
                + "'video':{'closeIcon':'http://img.test/close.png'}}}"), result);

        assertEquals(3, result.getClickArea().getCode());
        assertEquals("Video ad", result.getAdvertisingLabel());
        assertEquals("http://img.test/close.png", result.getStatistics().getCloseIcon().getUrl());
    }
}
