/*
 * Drives BannerWrapper end to end under Robolectric. It covers loading with and without HTML, the
 * close button's image and its delayed reveal, and the bridge messages that become listener calls
 * or page commands. Every listener call is logged as a string in calls, so the tests can assert
 * their order. A local HTTP server records the stat pings and error reports the wrapper sends.
 */
package com.my.target;

import static com.my.target.BannerPage.lastCommand;
import static com.my.target.BannerPage.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.my.target.nativeads.model.NativeAdPlayIcon;
import com.my.target.nativebanner.BannerWrapper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BannerWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private HttpServer server;

    @After
    public void tearDown() {
        // The reporter's log server is static state, so it is cleared to keep one test's endpoint
        // out of the next.
        ErrorReporter.setLogServer(null);
        if (server != null) {
            // A delay of 0 stops the server at once.
            server.stop(0);
        }
    }

    @Test
    public void bannerWrapperLoadsAndShowsCloseButton() throws Exception {
        BannerWrapper closed = wrapper();
        // Without HTML the load closes at once: the listener gets close, nothing is loaded into
        // the WebView, and resume keeps the close button gone.
        closed.load(result(new JSONObject(), null), icon(0));
        assertEquals(Arrays.asList("close"), calls);
        assertNull(shadowOf(webView(closed)).getLastLoadDataWithBaseURL());
        closed.resume();
        assertEquals(View.GONE, closeButton(closed).getVisibility());

        BannerWrapper now = wrapper();
        now.load(result(new JSONObject(), "<p>ad</p>"), icon(0));
        assertEquals("<p>ad</p>", shadowOf(webView(now)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, closeButton(now).getVisibility());
        // With no icon bitmap the button gets a drawn close image 28 dp across, which the test
        // compares through the same dp conversion.
        assertEquals(ViewUtils.from(context).dpToPx(28), closeButton(now).getDrawable().getIntrinsicWidth());

        // An html ad's main image, cached by the engine, is its close icon.
        LocalAdServer ads = new LocalAdServer();
        // The ad is loaded and then the server is stopped, so the close image has to be fetched
        // during the load.
        ads.putImage("/close.png", 20, 20).put("/ad", 200, "{'interstitial':{'banners':[{'type':'html','id':'h1','mainImage':{'url':'"
                + ads.url("/close.png") + "','width':20,'height':20}}]},'html_wrapper':'<p>ad</p>'}");
        InterstitialAdResult html = (InterstitialAdResult) ads.load(context, "/ad");
        ads.stop();
        BannerWrapper iconed = wrapper();
        iconed.load(html, (NativeAdPlayIcon) html.getBanner());
        // assertSame expects the very bitmap object from the banner's main image on the button,
        // not an equal one.
        assertSame(html.getBanner().getMainImage().getBitmap(), ((BitmapDrawable) closeButton(iconed).getDrawable()).getBitmap());

        BannerWrapper delayed = wrapper();
        // Attaching to an activity lets the posted reveal run as the looper clock advances, and
        // the 2.5 s delay is checked one millisecond either side of 2500 ms.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(delayed.getView());
        delayed.load(result(new JSONObject(), "<p>ad</p>"), icon(2.5f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2499));
        assertEquals(View.GONE, closeButton(delayed).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, closeButton(delayed).getVisibility());

        // Not attached: the posted reveal waits, resume finds the delay (wall-clock) passed.
        BannerWrapper resumed = wrapper();
        resumed.load(result(new JSONObject(), "<p>ad</p>"), icon(0.1f));
        // Real time, not the looper clock, must pass the 0.1 s delay, hence a sleep of 150 ms.
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, closeButton(resumed).getVisibility());
        resumed.resume();
        assertEquals(View.VISIBLE, closeButton(resumed).getVisibility());
    }

    @Test
    public void bannerWrapperTurnsJsEventsIntoListenerCalls() throws Exception {
        BlockingQueue<String> requests = startServer();
        String host = "127.0.0.1:" + server.getAddress().getPort();
        // Error reports go to the local server, so JS errors can be read back from its request
        // log.
        ErrorReporter.setLogServer("http://key@" + host + "/1");
        BannerWrapper banner = wrapper();
        banner.load(result(new JSONObject(), "<p>ad</p>"), icon(0));
        BannerWebView webView = webView(banner);

        // Pausing before the page has sent onReady evaluates no command.
        banner.pause();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        post(webView, "{'type':'onReady'}");
        // onReady starts the ad with the fullscreen format and orientation 1.
        assertEquals("adCommand({\"command\":\"start\",\"format\":\"fullscreen\",\"orientation\":1});", lastCommand(webView));
        // An empty script becomes the last one evaluated, so the assert below shows that a second
        // onReady sends nothing new.
        webView.evaluateJavascript("", null);
        post(webView, "{'type':'onReady'}");
        assertEquals("", lastCommand(webView));
        banner.pause();
        // Once the ad has started, pause and resume each send their own command.
        assertEquals("adCommand({\"command\":\"pause\"});", lastCommand(webView));
        banner.resume();
        assertEquals("adCommand({\"command\":\"resume\"});", lastCommand(webView));

        post(webView, "{'type':'onAdStart','stats':['s']}");
        post(webView, "{'type':'onAdClick','stats':['c']}");
        // onStat sends a GET to each URL it lists, here /stat on the local server; the stats of
        // onAdStart and onAdClick go to onTrack instead.
        post(webView, "{'type':'onStat','stats':['http://" + host + "/stat']}");
        assertEquals("GET /stat", requests.poll(5, TimeUnit.SECONDS));
        post(webView, "{'type':'onAdError','message':'bad'}");
        // onAdError and onError each send a report whose body holds "JS error: " and the message.
        assertTrue(requests.poll(5, TimeUnit.SECONDS).contains("JS error: bad"));
        assertEquals(Arrays.asList("track [s]", "track [c]"), calls);
        post(webView, "{'type':'onError','message':'boom'}");
        assertTrue(requests.poll(5, TimeUnit.SECONDS).contains("JS error: boom"));
        post(webView, "{'type':'onComplete'}");
        post(webView, "{'type':'onNoAd'}");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://link/");
        // onError, onComplete and onNoAd each call close, while onAdError only reports; a link the
        // page navigates to is passed to onUrlOpen.
        assertEquals(Arrays.asList("track [s]", "track [c]", "close", "close", "close", "open http://link/"), calls);
    }

    private BannerWrapper wrapper() {
        BannerWrapper wrapper = BannerWrapper.create(context);
        wrapper.setListener(new BannerWrapper.BannerListener() {
            public void onClose() {
                calls.add("close");
            }

            public void onUrlOpen(String url, Context context) {
                calls.add("open " + url);
            }

            public void onTrack(String[] strings, Context context) {
                calls.add("track " + Arrays.toString(strings));
            }

            public void onCloseButtonClick() {
                calls.add("close button");
            }
        });
        return wrapper;
    }

    private static InterstitialAdResult result(JSONObject extras, String html) {
        InterstitialAdResult result = InterstitialAdResult.create();
        result.setExtras(extras);
        result.setHtmlWrapper(html);
        return result;
    }

    private static NativeAdPlayIcon icon(float delay) {
        NativeAdPlayIcon icon = NativeAdPlayIcon.create();
        icon.setDelay(delay);
        return icon;
    }

    private static BannerWebView webView(BannerWrapper wrapper) {
        // The WebView is the container's first child and the close button its second; these casts
        // depend on that order.
        return (BannerWebView) ((ViewGroup) wrapper.getView()).getChildAt(0);
    }

    private static ImageButton closeButton(BannerWrapper wrapper) {
        return (ImageButton) ((ViewGroup) wrapper.getView()).getChildAt(1);
    }

    private BlockingQueue<String> startServer() throws Exception {
        BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records each request as its method, URI and body in one string, then replies 200 with no
        // body (length -1).
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + new String(body.readAllBytes(), "UTF-8"));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return requests;
    }
}
