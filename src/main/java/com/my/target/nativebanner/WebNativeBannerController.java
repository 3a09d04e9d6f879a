/*
 * Shows a native banner ad in a BannerWebView by loading the ad's JSON and HTML, then drives it
 * with JSON commands and reacts to the JsEvents it sends back. handleJsEvent is the hub. onReady
 * marks PlaybackState ready and sends the start command. onAdStart promotes preloaded slides to
 * the current list and reports the selected ids. onAdClick and onUrlClick map ids back to
 * NativeAdImage objects for the listener. PlaybackState guards start, pause and resume so a
 * command is not resent while already in that state, and failures reach the Callback as text
 * reasons.
 */
package com.my.target.nativebanner;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.my.target.BannerContainer;
import com.my.target.ConfigCommand;
import com.my.target.ErrorReporter;
import com.my.target.AdStartEvent;
import com.my.target.AdClickEvent;
import com.my.target.ErrorEvent;
import com.my.target.JsEvent;
import com.my.target.StatEvent;
import com.my.target.Logger;
import com.my.target.PlaybackCommand;
import com.my.target.StartCommand;
import com.my.target.StatSender;
import com.my.target.BannerWebView;
import com.my.target.nativeads.model.NativeAdImage;
import com.my.target.NativeBannerAd;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebNativeBannerController implements BannerWebView.BannerWebViewListener, NativeBannerPresenter {
    private final BannerContainer container;
    private final BannerWebView webView;
    private final Context context;
    private final PlaybackState playbackState;
    private final String slotId;
    /**
     * Slides of the ad being shown; replaced by load, or by pendingBanners when an onAdStart event
     * arrives.
     */
    private List<NativeAdImage> banners;
    private List<NativeAdImage> pendingBanners;
    /**
     * Id of the first slide at the last onAdStart; URL clicks are attributed to it.
     */
    private String currentBannerId;
    private NativeBannerPresenter.Listener listener;
    private Callback callback;

    private WebNativeBannerController(String slotId, Context context) {
        this.context = context;
        this.slotId = slotId;

        playbackState = new PlaybackState();

        container = new BannerContainer(context);
        webView = new BannerWebView(context);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        container.addView(webView);
        webView.setLayoutParams(lp);
        webView.setBannerWebViewListener(this);
    }

    public static WebNativeBannerController newInstance(String slotId, Context context) {
        return new WebNativeBannerController(slotId, context);
    }

    /**
     * Every slide with a matching id is reported, so duplicate ids give several callbacks. A null
     * id, before any ad start, matches no slide.
     */
    private void notifyBannerClick(String id, String clickArea) {
        if (listener != null && banners != null) {
            for (NativeAdImage image : banners) {
                if (image.getId().equals(id)) {
                    listener.onBannerClick(image, clickArea);
                }
            }
        }
    }

    /**
     * Reports matches in the order of banners, not of bannerIds. A null array reports nothing.
     */
    private void notifyBannerSelected(String[] bannerIds) {
        if (listener != null && banners != null && bannerIds != null) {
            for (NativeAdImage image : banners) {
                for (String id : bannerIds) {
                    if (id.equals(image.getId())) {
                        listener.onBannerSelected(image);
                    }
                }
            }
        }
    }

    /**
     * With no callback set, error reasons are dropped.
     */
    private void reportError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    @Override
    public final void setListener(NativeBannerPresenter.Listener listener) {
        this.listener = listener;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void load(NativeBannerAd data) {
        // The slides are stored before the null checks, so they stay set even when loading fails.
        banners = data.getSlides();

        JSONObject adJSON = data.getJsonData();
        String html = data.getHtml();

        if (adJSON == null) {
            reportError("failed to load, null raw data");
        } else if (html == null) {
            reportError("failed to load, null html");
        } else {
            webView.loadContent(adJSON, html);
        }
    }

    @Override
    public final void handleJsEvent(JsEvent message) {
        switch (message.getType()) {
            case "onReady":
                playbackState.markReady();
                if (callback != null)
                    callback.onReady();

                // Starting right after onReady is why load needs no separate start; start itself
                // skips a second start command.
                start();
                break;
            case "onStat":
                StatSender.send(((StatEvent) message).getStats(), context);
                break;
            case "onCloseClick":
                //not supported
                break;
            case "onRequestNewAds":
                if (listener != null)
                    listener.onSwitchDue();
                break;
            case "onExpand":
                //not supported
                break;
            case "onCollapse":
                //not supported
                break;
            // Staged slides replace the current ones only if a preload happened; the staged list
            // is cleared either way.
            case "onAdStart":
                if (pendingBanners != null) {
                    banners = pendingBanners;
                }
                pendingBanners = null;
                notifyBannerSelected(((AdStartEvent) message).getBannerIds());

                if (banners != null) {
                    currentBannerId = banners.get(0).getId();
                }
                break;
            case "onAdStop":
                //not supported
                break;
            case "onAdPause":
                //not supported
                break;
            case "onAdResume":
                //not supported
                break;
            case "onAdClick": {
                AdClickEvent clickEvent = (AdClickEvent) message;
                notifyBannerClick(clickEvent.getBannerId(), clickEvent.getLink());
                break;
            }
            case "onAdComplete":
                //not supported
                break;
            case "onSizeChange":
                //not supported
                break;
            // Before onReady, the error counts as an initialisation failure and resets all state;
            // after it, only the started flag is cleared.
            case "onNoAd":
                if (playbackState.isReady()) {
                    playbackState.setStarted(false);
                    reportError("No ad");
                } else {
                    playbackState.reset();
                    reportError("JS init error");
                }
                break;
            case "onComplete":
                playbackState.setStarted(false);
                playbackState.setPaused(false);
                reportError("Ad completed");
                break;
            // Both events go to ErrorReporter with the page URL, but only onError reaches the
            // callback.
            case "onAdError":
            case "onError":
                ErrorEvent errorEvent = (ErrorEvent) message;

                String errorMsg = errorEvent.getMessage() != null ? "JS error: " + errorEvent.getMessage() : "JS error";
                String url = webView.getUrl();

                ErrorReporter.create(errorMsg).withUrl(url).setType("JSError").send(context);

                if (message.getType().equals("onError")) {
                    if (playbackState.isReady()) {
                        reportError("JS error");
                    } else {
                        reportError("JS init error");
                    }
                }
                break;
        }
    }

    @Override
    public final void onLoadFailed(String message) {
        reportError(message);
    }

    /**
     * started is set only after the command is sent without a JSONException, so a failed send can
     * be retried.
     */
    @Override
    public final void start() {
        if (playbackState.isReady()) {
            if (playbackState.isStarted()) {
                Logger.log("already started");
            } else {
                int orientation = context.getResources().getConfiguration().orientation;
                try {
                    webView.sendCommand(new StartCommand(slotId, null, orientation));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                playbackState.setStarted(true);
            }
        } else {
            Logger.log("not ready");
        }
    }

    /**
     * The slides wait in pendingBanners until the page reports onAdStart; a config that fails to
     * serialise is only printed, not reported.
     */
    @Override
    public final void preloadAds(NativeBannerAd data) {
        pendingBanners = data.getSlides();
        JSONObject adJSON = data.getJsonData();

        if (adJSON != null) {
            try {
                webView.sendCommand(new ConfigCommand(adJSON));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onUrlClick(String area) {
        notifyBannerClick(currentBannerId, area);
    }

    /**
     * Sends the pause command only when started and not yet paused; the flag changes only if the
     * send succeeds.
     */
    @Override
    public final void pause() {
        if (playbackState.isStarted()) {
            if (!playbackState.isPaused()) {
                try {
                    webView.sendCommand(new PlaybackCommand("pause"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                playbackState.setPaused(true);
            } else {
                Logger.log("already paused");
            }
        } else {
            Logger.log("not started");
        }
    }

    /**
     * The mirror of pause: only a started and paused ad gets the resume command.
     */
    @Override
    public final void resume() {
        if (playbackState.isStarted()) {
            if (playbackState.isPaused()) {
                try {
                    webView.sendCommand(new PlaybackCommand("resume"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                playbackState.setPaused(false);
            } else {
                Logger.log("already started");
            }
        } else {
            Logger.log("not started");
        }
    }

    /**
     * The web view is removed from its parent before it is destroyed.
     */
    @Override
    public final void destroy() {
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    @Override
    public final BannerContainer getContainer() {
        return container;
    }

    public interface Callback {
        void onReady();

        void onError(String reason);
    }

    /**
     * ready is set only by markReady and cleared only by reset; paused and started are managed by
     * the command methods and JS events.
     */
    private static final class PlaybackState {
        private boolean ready;
        private boolean paused;
        private boolean started;

        final void setPaused(boolean paused) {
            this.paused = paused;
        }

        final boolean isPaused() {
            return paused;
        }

        final void setStarted(boolean started) {
            this.started = started;
        }

        final boolean isReady() {
            return ready;
        }

        final boolean isStarted() {
            return started;
        }

        final void markReady() {
            ready = true;
        }

        final void reset() {
            ready = false;
            paused = false;
            started = false;

        }
    }
}
