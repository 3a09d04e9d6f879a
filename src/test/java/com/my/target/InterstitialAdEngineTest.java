/*
 * Tests the interstitial loading path end to end through LocalAdServer, which serves canned JSON,
 * VAST, PNG and video responses and records every request. server.load runs the engine as an app
 * would and returns either an InterstitialAdResult or the no-ad reason string, so each test
 * asserts on one or the other. Error reports and stat calls go to the same server, so awaitRequest
 * checks them afterwards by searching the recorded requests. Responses are written as
 * single-quoted JSON, and paths that were never put answer 404.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.my.target.nativeads.model.NativeAdImages;
import com.my.target.nativeads.model.NativeAdPlayIcon;
import com.my.target.nativeads.model.NativeAdVideoSection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdEngineTest {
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

    /**
     * The declared width and height are written apart from whatever PNG is served, so a test can
     * declare a bad size or point at a path that is never served.
     */
    private String image(String path, int width, int height) {
        return "{'url':'" + server.url(path) + "','width':" + width + ",'height':" + height + "}";
    }

    /**
     * Leaves the outer object open so callers can append top-level fields such as html_wrapper
     * before closing it with "}".
     */
    private static String section(String banner) {
        return "{'interstitial':{'banners':[" + banner + "]}";
    }

    @Test
    public void promoBannerWithSlotsIsLoadedWithItsImagesAndVideoCached() throws Exception {
        server.putImage("/icon.png", 64, 64).putImage("/card.png", 100, 100).putImage("/preview.png", 320, 180)
                .put("/video.mp4", 200, "video bytes")
                .put("/ad", 200, section("{'type':'promo','id':'p1','icon':" + image("/icon.png", 64, 64)
                        + ",'video':{'url':'" + server.url("/video.mp4") + "','cacheable':true,'preview':" + image("/preview.png", 320, 180)
                        + "},'slots':[{'id':'s1','title':'Card','image':" + image("/card.png", 100, 100) + "}]}") + "}");

        // A promo banner comes back as a NativeAdVideoSection; load must have returned a result,
        // not a reason string, or the cast fails.
        NativeAdVideoSection banner = (NativeAdVideoSection) ((InterstitialAdResult) server.load(context, "/ad")).getBanner();

        assertEquals("Card", banner.getSlots().get(0).getTitle());
        assertNotNull(banner.getIcon().getBitmap());
        assertNotNull(banner.getSlots().get(0).getImage().getBitmap());
        assertNotNull(banner.getHeader().getPreview().getBitmap());
        // The video is cacheable, so its media URL is expected to be a local file path whose
        // content is the served bytes.
        assertEquals("video bytes", new String(Files.readAllBytes(Paths.get(banner.getHeader().getMediaData().getUrl()))));
    }

    @Test
    public void imageBannerGetsTheBestImagePerOrientationOrNoAdWhenNoneLoads() throws Exception {
        // Robolectric's screen is 320x470
        server.putImage("/p2.png", 320, 480).putImage("/l1.png", 480, 320)
                .put("/ad", 200, section("{'type':'banner','id':'b1','portrait':[" + image("/bad.png", 0, 0) + ","
                        + image("/p1.png", 160, 240) + "," + image("/p2.png", 320, 480) + "," + image("/p3.png", 640, 960)
                        + "],'landscape':[" + image("/l1.png", 480, 320) + "," + image("/l2.png", 240, 160) + "]}") + "}")
                .put("/missing", 200, section("{'type':'fullscreen','id':'f1','portrait':[" + image("/none.png", 320, 480) + "]}") + "}");

        // Of the portrait candidates, p2 (320x480) matches the 320-wide screen, p1 is half size
        // and p3 double; of the landscape ones, l1 (480x320) is larger than l2 (240x160).
        NativeAdImages banner = (NativeAdImages) ((InterstitialAdResult) server.load(context, "/ad")).getBanner();

        assertEquals(server.url("/p2.png"), banner.getPortraitImage().getUrl());
        assertEquals(server.url("/l1.png"), banner.getLandscapeImage().getUrl());
        assertNotNull(banner.getPortraitImage().getBitmap());
        // The 0x0 image is reported to the log server and must never be requested.
        server.awaitRequest("Image has invalid size: w=0 h=0 in banner with id: b1");
        assertFalse(server.requests.toString().contains("/bad.png"));
        // none.png is never put, so it answers 404; the fullscreen banner's only image cannot load
        // and the result is no ad.
        assertEquals("banner could not be prepared", server.load(context, "/missing"));
    }

    @Test
    public void htmlBannerKeepsItsWrapperOutOfTheExtrasAndNeedsIt() throws Exception {
        String banner = section("{'type':'html','id':'h1'}");
        // The same HTML banner is served once with a top-level html_wrapper and once without it.
        server.put("/ad", 200, banner + ",'html_wrapper':'<html>ad</html>'}").put("/nowrapper", 200, banner + "}");

        InterstitialAdResult result = (InterstitialAdResult) server.load(context, "/ad");

        assertTrue(result.getBanner() instanceof NativeAdPlayIcon);
        assertEquals("<html>ad</html>", result.getHtmlWrapper());
        // The response's sections stay in the extras, but the wrapper is moved out to
        // getHtmlWrapper.
        assertTrue(result.getExtras().has("interstitial"));
        assertFalse(result.getExtras().has("html_wrapper"));
        // Without the wrapper the HTML banner is dropped, and a report naming banner id h1 goes to
        // the log server.
        assertEquals("no usable banner in response", server.load(context, "/nowrapper"));
        server.awaitRequest("Section has no HTML_WRAPPER field, required for HTML banner, bannerID = h1");
    }

    @Test
    public void additionalDataAddsASectionWhoseStatsAreSent() throws Exception {
        // An additionalData section carries statistics but no banner, so the load gives no ad
        // while its stat URLs are still requested.
        server.put("/ad", 200, section("{'type':'additionalData','name':'extra','statistics':[{'type':'playbackStarted','url':'"
                + server.url("/stat/1") + "'},{'type':'click','url':'" + server.url("/stat/2") + "'}]}") + "}");

        assertEquals("no usable banner in response", server.load(context, "/ad"));

        // Stats are sent off the main thread, so awaitRequest polls for each one.
        server.awaitRequest("GET /stat/1");
        server.awaitRequest("GET /stat/2");
    }

    @Test
    public void addedChildSectionKnowsItsParent() {
        AdSection parent = AdSection.create("interstitial");
        AdSection child = AdSection.create("extra");
        parent.addChild(child);
        assertSame(parent, child.getParent());
    }

    @Test
    public void markupGivesAVideoSectionFromItsFirstMediaFile() throws Exception {
        // VAST response with two media files, two click trackers, a companion image and a style
        // extension; the first MediaFile is the one expected in the result.
        server.putImage("/preview.png", 300, 250).put("/vast", 200, "<VAST version='3.0'><Ad id='1'><InLine><AdSystem>dsp</AdSystem>"
                + "<Creatives><Creative><Linear><VideoClicks><ClickTracking>" + server.url("/click/1") + "</ClickTracking>"
                + "<ClickTracking>" + server.url("/click/2") + "</ClickTracking></VideoClicks><MediaFiles>"
                + "<MediaFile delivery='streaming' width='640' height='360'>http://media.test/first.mp4</MediaFile>"
                + "<MediaFile delivery='progressive' width='1280' height='720'>http://media.test/second.mp4</MediaFile>"
                + "</MediaFiles></Linear></Creative><Creative><CompanionAds><Companion width='300' height='250'><StaticResource>"
                + server.url("/preview.png") + "</StaticResource></Companion></CompanionAds></Creative></Creatives>"
                + "<Extensions><Extension type='style'><![CDATA[{\"color\":\"red\"}]]></Extension></Extensions></InLine></Ad></VAST>");

        InterstitialAdResult result = (InterstitialAdResult) server.load(context, "/vast");

        NativeAdVideoSection banner = (NativeAdVideoSection) result.getBanner();
        // A markup response is expected to give slot type 1.
        assertEquals(1, result.getSlotType());
        assertEquals("http://media.test/first.mp4", banner.getHeader().getMediaData().getUrl());
        assertEquals(640, banner.getHeader().getMediaData().getWidth());
        // Both ClickTracking URLs become click stats in document order, so the second one is at
        // index 1.
        assertEquals(2, banner.getStatHolder().getStats("click").size());
        assertEquals(server.url("/click/2"), banner.getStatHolder().getStats("click").get(1).getUrl());
        assertNotNull(banner.getHeader().getPreview().getBitmap());
        // The extension's CDATA ends up in the extras under its type attribute.
        assertEquals("{\"color\":\"red\"}", result.getExtras().getString("style"));
    }

    @Test
    public void badResponsesGiveNoAdWithTheReason() throws Exception {
        // Each bad response maps to its own no-ad reason: unparsable text, an error status, no
        // interstitial section, and an empty body.
        server.put("/text", 200, "not json").put("/error", 500, "{}").put("/other", 200, "{'other':{'banners':[]}}")
                .put("/empty", 200, "");

        assertEquals("no usable banner in response", server.load(context, "/text"));
        // Unparsable text is also reported to the log server as Bad JSON.
        server.awaitRequest("Bad JSON");
        assertEquals("ad server answered with status 500", server.load(context, "/error"));
        assertEquals("no usable banner in response", server.load(context, "/other"));
        assertEquals("empty response", server.load(context, "/empty"));
    }
}
