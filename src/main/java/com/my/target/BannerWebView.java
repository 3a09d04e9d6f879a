/*
 * Wraps a WebView with JavaScript enabled and a bridge object, so an HTML banner page can pull its
 * data and push events. loadContent stores the data as a JSON string before loading the HTML, so
 * getData can return it once the page runs. postMessage parses each message into a typed JsEvent
 * and posts it to the main looper for the listener. Navigation inside the page is blocked and
 * reported as a URL click, load errors are reported as failures, and sendCommand calls the page's
 * adCommand with the command's JSON.
 */
package com.my.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web view for an HTML banner. The page talks through the bridge named BRIDGE_NAME: getData()
 * gives it the ad's data, postMessage(json) sends an event such as {"type": "onReady"}. Commands
 * reach the page as a call of its global function adCommand(json).
 */
public class BannerWebView extends WebView {
    static final String BRIDGE_NAME = "AdBridge";

    /**
     * Bridge calls arrive off the main thread, so events go through this main-looper handler
     * before they reach the listener.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerWebViewListener listener;
    /**
     * Written by loadContent and read by the bridge's getData on another thread; volatile makes
     * the newest string visible there.
     */
    private volatile String data;

    public BannerWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) {
                    listener.onUrlClick(url);
                }
                // Returning true keeps the web view on the banner page; with no listener set, the
                // link is simply dropped.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onLoadFailed(description);
                }
            }
        });
    }

    public void setBannerWebViewListener(BannerWebViewListener listener) {
        this.listener = listener;
    }

    public void loadContent(JSONObject data, String html) {
        // The data is stored before the load starts, so a page that calls getData while it loads
        // already finds it.
        this.data = data.toString();
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void sendCommand(JsCommand command) throws JSONException {
        // The JSON is inserted as a JavaScript literal: a command whose JSON is {"a":1} runs
        // adCommand({"a":1});, and its return value is ignored.
        evaluateJavascript("adCommand(" + command.toJson() + ");", null);
    }

    private static JsEvent createEvent(JSONObject json) throws JSONException {
        // getString throws when "type" is missing, which makes postMessage log the message and
        // drop it.
        String type = json.getString("type");
        switch (type) {
            case "onAdStart":
                return new AdStartEvent(getStrings(json, "bannerIds"), getStrings(json, "stats"));
            case "onAdClick":
                // A missing bannerId or link gives null, not an empty string.
                return new AdClickEvent(json.optString("bannerId", null), json.optString("link", null), getStrings(json, "stats"));
            case "onStat":
                return new StatEvent(getStrings(json, "stats"));
            case "onError":
            // Both error types become an ErrorEvent that keeps the original type.
            case "onAdError":
                return new ErrorEvent(type, json.optString("message", null));
            default:
                // Any other type becomes a plain JsEvent that carries only its type.
                return new JsEvent(type);
        }
    }

    private static String[] getStrings(JSONObject json, String name) {
        JSONArray array = json.optJSONArray(name);
        // A missing or non-array key gives an empty array, never null; ["a","b"] gives two
        // strings, and non-string elements are turned into strings by optString.
        String[] strings = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.optString(i);
        }
        return strings;
    }

    public interface BannerWebViewListener {
        void handleJsEvent(JsEvent event);

        void onUrlClick(String url);

        void onLoadFailed(String message);
    }

    /**
     * Called by the page on a background thread; events are handed to the listener on the main
     * thread.
     */
    final class JsBridge {
        @JavascriptInterface
        public String getData() {
            return data;
        }

        @JavascriptInterface
        public void postMessage(String message) {
            // The variable is final so the posted Runnable can capture it.
            final JsEvent event;
            try {
                event = createEvent(new JSONObject(message));
            } catch (JSONException e) {
                // Malformed JSON or a message without a type is logged and dropped, and nothing is
                // posted.
                Logger.log("bad message from page: " + message);
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the task runs on the main thread, so whatever
                    // listener is set at that moment gets the event.
                    if (listener != null) {
                        listener.handleJsEvent(event);
                    }
                }
            });
        }
    }
}
