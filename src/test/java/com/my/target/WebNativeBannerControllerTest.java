/*
 * Drives a WebNativeBannerController through its BannerWebView. Ads missing JSON or HTML are
 * rejected through the Callback, a valid ad's HTML goes into the web view and its JSON into the
 * page bridge, messages posted to the page become Listener events, and controller calls turn into
 * adCommand scripts read back with lastCommand. Every event lands in calls in order, and the final
 * assert checks the whole sequence at once.
 */
package com.my.target;

import static com.my.target.BannerPage.bridge;
import static com.my.target.BannerPage.lastCommand;
import static com.my.target.BannerPage.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.my.target.nativeads.model.NativeAdImage;
import com.my.target.nativebanner.NativeBannerPresenter;
import com.my.target.nativebanner.WebNativeBannerController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebNativeBannerControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void webNativeBannerControllerDrivesThePage() throws Exception {
        WebNativeBannerController controller = WebNativeBannerController.newInstance("slot", context);
        // The controller's web view is the container's first child.
        BannerWebView webView = (BannerWebView) controller.getContainer().getChildAt(0);
        controller.setCallback(new WebNativeBannerController.Callback() {
            public void onReady() {
                calls.add("ready");
            }

            public void onError(String reason) {
                calls.add("error " + reason);
            }
        });
        controller.setListener(new NativeBannerPresenter.Listener() {
            public void onBannerSelected(BaseAdSettings banner) {
                calls.add("selected " + banner.getId());
            }

            public void onBannerClick(BaseAdSettings banner, String clickArea) {
                calls.add("click " + banner.getId() + " " + clickArea);
            }

            public void onSwitchDue() {
                calls.add("switch");
            }
        });
        // An ad without JSON data fails with "failed to load, null raw data"; the next ad, with
        // JSON but no HTML, fails with "failed to load, null html".
        controller.load(ad(null, "<p>ad</p>"));
        controller.load(ad(new JSONObject(), null));
        controller.load(ad(new JSONObject("{\"n\":1}"), "<p>ad</p>", "a"));
        assertEquals("<p>ad</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals("{\"n\":1}", bridge(webView).getData());
        // A click before any ad start has no current slide to report.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://early/");
        post(webView, "{'type':'onReady'}");
        // Once the page reports onReady, the controller sends start with the format name given to
        // newInstance, here "slot".
        assertEquals("adCommand({\"command\":\"start\",\"format\":\"slot\",\"orientation\":1});", lastCommand(webView));
        // A preload needs no HTML: only the new JSON goes to the page, as a config command, and no
        // error is added to calls.
        controller.preloadAds(ad(new JSONObject("{\"n\":2}"), null, "b", "c"));
        assertEquals("adCommand({\"command\":\"config\",\"data\":{\"n\":2}});", lastCommand(webView));
        // onAdStart names slide c of the preloaded ad, which gives "selected c".
        post(webView, "{'type':'onAdStart','bannerIds':['c']}");
        // The click reports the page's bannerId and passes its link as the click area argument.
        post(webView, "{'type':'onAdClick','bannerId':'b','link':'http://l/'}");
        post(webView, "{'type':'onRequestNewAds'}");
        post(webView, "{'type':'onError'}");
        // A web view load error is reported through onError with its description, here "offline".
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "http://x/");
        controller.pause();
        assertEquals("adCommand({\"command\":\"pause\"});", lastCommand(webView));
        controller.resume();
        assertEquals("adCommand({\"command\":\"resume\"});", lastCommand(webView));
        assertEquals(Arrays.asList("error failed to load, null raw data", "error failed to load, null html", "ready",
                "selected c", "click b http://l/", "switch", "error JS error", "error offline"), calls);
    }

    private static NativeBannerAd ad(JSONObject json, String html, String... slideIds) {
        NativeBannerAd ad = NativeBannerAd.create();
        ad.setJsonData(json);
        ad.setHtml(html);
        for (String id : slideIds) {
            NativeAdImage slide = NativeAdImage.create();
            slide.setId(id);
            ad.addSlide(slide);
        }
        return ad;
    }
}
