/*
 * Hosts an HTML banner in a web view inside a layout that also holds a close button pinned to the
 * right, and turns the web view's JS events into listener calls. load passes the ad's extras and
 * HTML to the web view and starts the close delay. The "onReady" event sends a fullscreen command
 * and marks the banner started, and pause and resume need that before they send commands. A shared
 * ViewState tracks ready, started and paused, while closeTime and a posted CloseTimerTask decide
 * when the close button appears. Completion, failures and missing content all end in the
 * listener's onClose.
 */
package com.my.target.nativebanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.my.target.BannerWebView;
import com.my.target.IconButton;
import com.my.target.nativeads.model.NativeAdPlayIcon;
import com.my.target.core.graphics.PlaceholderBitmaps;
import com.my.target.StatSender;
import com.my.target.ViewUtils;
import com.my.target.InterstitialAdResult;
import com.my.target.Logger;
import com.my.target.PlaybackCommand;
import com.my.target.StartCommand;
import com.my.target.AdClickEvent;
import com.my.target.AdStartEvent;
import com.my.target.ErrorEvent;
import com.my.target.JsEvent;
import com.my.target.StatEvent;
import com.my.target.ErrorReporter;
import com.my.target.common.models.ImageData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for banner web view container
 */
public final class BannerWrapper implements BannerWebView.BannerWebViewListener {

    private final RelativeLayout container;

    private final BannerWebView webView;

    private final IconButton closeButton;

    /**
     * Written both by the public pause and resume controls and by handleJsEvent, so those two
     * paths see the same flags.
     */
    private final ViewState state = new ViewState();

    private BannerListener bannerListener;

    /**
     * Absolute wall-clock time in milliseconds when closing becomes allowed. Only scheduleClose
     * sets it, and resume compares it with the current time.
     */
    private long closeTime = -1;
    /**
     * Created anew in each load and posted by scheduleClose, so a scheduled reveal runs the task
     * from the latest load.
     */
    private CloseTimerTask closeTimer;

    private BannerWrapper(final Context context) {
        this.webView = new BannerWebView(context);
        this.closeButton = new IconButton(context);
        this.container = new RelativeLayout(context);

        this.closeButton.setContentDescription("Close");
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Hidden until the close delay passes, or until load finds that no delay is set.
        this.closeButton.setVisibility(View.GONE);
        this.closeButton.setLayoutParams(layoutParams);

        final FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.webView.setLayoutParams(webViewLayoutParams);

        // The web view is added first so the close button, added after it, is drawn on top.
        this.container.addView(this.webView);
        if (this.closeButton.getParent() == null) {
            this.container.addView(this.closeButton);
        }

        // A default close image sized from 28dp converted to pixels. load replaces it when the ad
        // supplies its own close icon.
        final Bitmap bitmap = PlaceholderBitmaps.createCloseBitmap(ViewUtils.from(context).dpToPx(28));
        if (bitmap != null) {
            this.closeButton.setBitmap(bitmap, false);
        }
    }

    public static BannerWrapper create(final Context context) {
        return new BannerWrapper(context);
    }

    /**
     * Sends a command only when the banner is started and not yet paused. The paused flag changes
     * only after the command goes out without a JSONException, so a failed send leaves the state
     * unchanged.
     */
    public void pause() {
        if (this.state.isStarted()) {
            if (!this.state.isPaused()) {
                try {
                    this.webView.sendCommand(new PlaybackCommand("pause"));
                    this.state.setPaused(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log("already paused");
            }
        } else {
            Logger.log("not started");
        }
    }

    /**
     * Mirrors pause. It returns early only on a JSONException, so the close-button check below
     * also runs when the banner is not started or not paused.
     */
    public void resume() {
        if (this.state.isStarted()) {
            if (this.state.isPaused()) {
                try {
                    this.webView.sendCommand(new PlaybackCommand("resume"));
                    this.state.setPaused(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                Logger.log("already started");
            }
        } else {
            Logger.log("not started");
        }

        // Re-arms the close timer after a pause. Example: closeTime is 5000 ms after scheduling
        // and resume comes at 3000 ms, so 2000 ms are rescheduled; at 6000 ms the button is shown
        // at once.
        final long currentTime = System.currentTimeMillis();
        if (this.closeTime != -1) {
            if (currentTime >= this.closeTime) {
                this.closeButton.setVisibility(View.VISIBLE);
            } else {
                this.scheduleClose(this.closeTime - currentTime);
            }
        }
    }

    /**
     * Only the web view is detached and destroyed; the container and close button stay as they
     * are.
     */
    public void destroy() {
        container.removeView(this.webView);
        this.webView.destroy();
    }

    public void setListener(final BannerListener listener) {
        this.bannerListener = listener;
    }

    /**
     * Expects a non-null banner. Missing extras or HTML close the banner at once, before any
     * listener is set on the web view or any content is loaded.
     */
    public void load(final InterstitialAdResult interstitialAdResult, final NativeAdPlayIcon banner) {
        this.webView.removeCallbacks(this.closeTimer);
        this.closeTimer = new CloseTimerTask();

        final JSONObject data = interstitialAdResult.getExtras();
        final String htmlContent = interstitialAdResult.getHtmlWrapper();
        if (data == null) {
            this.notifyClosed();
        } else if (htmlContent == null) {
            this.notifyClosed();
        } else {
            // The listener is set before loading so that events raised during the load reach
            // handleJsEvent.
            this.webView.setBannerWebViewListener(this);

            this.webView.loadContent(data, htmlContent);

            final ImageData closeImage = banner.getMainImage();
            if (closeImage != null) {
                this.closeButton.setBitmap(closeImage.getBitmap(), false);
            }

            // A click is only forwarded to the listener; the wrapper neither hides nor destroys
            // anything itself.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (bannerListener != null) {
                        bannerListener.onCloseButtonClick();
                    }
                }
            });

            // The delay is in seconds and may be fractional, so 2.5 becomes 2500 ms.
            if (banner.getAllowCloseDelay() > 0) {
                Logger.log("banner will be allowed to close in " + banner.getAllowCloseDelay() + " seconds");
                this.scheduleClose((long) (banner.getAllowCloseDelay() * 1000));
            } else {
                Logger.log("banner is allowed to close");
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void handleJsEvent(final JsEvent event) {
        // Dispatches on the event's type string. The casts below rely on each type arriving as the
        // matching event subclass.
        switch (event.getType()) {
            case "onReady":
                // The fullscreen command goes out once per start. started is set only after a send
                // succeeds, so a later "onReady" retries after a JSONException.
                this.state.setReady();
                if (this.state.isReady()) {
                    if (!this.state.isStarted()) {
                        // The container's current orientation is passed with the fullscreen
                        // command.
                        final int orientation = this.container.getContext().getResources().getConfiguration().orientation;

                        try {
                            this.webView.sendCommand(new StartCommand("fullscreen", null, orientation));
                            this.state.setStarted(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.log("already started");
                    }
                } else {
                    Logger.log("not ready");
                }
                break;

            case "onExpand":
            case "onCollapse":
            case "onCloseClick":
                break;

            // Clearing started and paused makes later pause and resume calls log instead of
            // sending; ready stays set.
            case "onComplete":
                this.state.setStarted(false);
                this.state.setPaused(false);
                this.notifyClosed();
                break;

            case "onAdStart":
                if (this.bannerListener != null) {
                    this.bannerListener.onTrack(((AdStartEvent) event).getStats(), this.container.getContext());
                }
                break;

            // Both error types are reported with the web view's URL, e.g. "JS error: boom". Only
            // "onError" closes the banner; "onAdError" is only reported.
            case "onError":
            case "onAdError":
                final ErrorEvent errorEvent = (ErrorEvent) event;

                String message = "JS error";
                if (errorEvent.getMessage() != null) {
                    message += ": " + errorEvent.getMessage();
                }
                final String url = this.webView.getUrl();

                ErrorReporter.create(message).withUrl(url).setType("JSError").send(this.container.getContext());

                if (event.getType().equals("onError")) {
                    if (this.state.isReady()) {
                        this.notifyClosed();
                    } else {
                        this.notifyClosed();
                    }
                }
                break;

            case "onStat":
                StatSender.send(((StatEvent) event).getStats(), this.container.getContext());
                break;

            case "onAdStop":
            case "onAdPause":
            case "onAdResume":
            case "onAdComplete":
            case "onSizeChange":
                break;

            case "onAdClick":
                final AdClickEvent adClickEvent = (AdClickEvent) event;
                if (this.bannerListener != null) {
                    this.bannerListener.onTrack(adClickEvent.getStats(), this.container.getContext());
                }
                break;

            case "onRequestNewAds":
                break;
            // Closes in both cases. When the banner was not ready, every flag is cleared;
            // otherwise only started is cleared.
            case "onNoAd":
                if (this.state.isReady()) {
                    this.state.setStarted(false);
                    this.notifyClosed();
                } else {
                    this.state.reset();
                    this.notifyClosed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUrlClick(final String url) {
        if (this.bannerListener != null) {
            this.bannerListener.onUrlOpen(url, this.container.getContext());
        }
    }

    @Override
    public void onLoadFailed(final String message) {
        this.notifyClosed();
    }

    /**
     * Removing the pending task first keeps only one reveal queued. The absolute closeTime lets
     * resume work out the remaining delay.
     */
    private void scheduleClose(final long delay) {
        this.webView.removeCallbacks(this.closeTimer);
        this.closeTime = System.currentTimeMillis() + delay;
        this.webView.postDelayed(this.closeTimer, delay);
    }

    /**
     * Does nothing without a listener, and can fire more than once, e.g. on "onError" and again on
     * a load failure.
     */
    private void notifyClosed() {
        if (this.bannerListener != null) {
            this.bannerListener.onClose();
        }
    }

    public View getView() {
        return container;
    }

    public interface BannerListener {

        void onClose();

        void onUrlOpen(String url, Context context);

        void onTrack(String[] stats, Context context);

        void onCloseButtonClick();
    }

    /**
     * Posted through the web view with postDelayed, so it runs on that view's message queue and
     * only makes the close button visible.
     */
    private final class CloseTimerTask implements Runnable {
        @Override
        public void run() {
            Logger.log("banner became just closeable");
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ready is only ever set to true and is cleared only by reset; started and paused can be set
     * either way.
     */
    private static final class ViewState {
        private boolean ready;
        private boolean started;
        private boolean paused;

        public void setPaused(final boolean paused) {
            this.paused = paused;
        }

        public boolean isPaused() {
            return paused;
        }

        public void setStarted(final boolean started) {
            this.started = started;
        }

        private boolean isReady() {
            return ready;
        }

        private boolean isStarted() {
            return started;
        }

        private void setReady() {
            this.ready = true;
        }

        public void reset() {
            this.ready = false;
            this.started = false;
            this.paused = false;
        }
    }


}
