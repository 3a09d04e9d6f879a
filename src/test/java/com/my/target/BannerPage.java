package com.my.target;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The page side of a BannerWebView in tests.
 */
final class BannerPage {
    private BannerPage() {
    }

    static BannerWebView.JsBridge bridge(BannerWebView webView) {
        return (BannerWebView.JsBridge) shadowOf(webView).getJavascriptInterface(BannerWebView.BRIDGE_NAME);
    }

    /** Sends a message as the page does (JSON, written here with ' for "), then runs what the bridge posted. */
    static void post(BannerWebView webView, String json) {
        bridge(webView).postMessage(json.replace('\'', '"'));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastCommand(BannerWebView webView) {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }
}
