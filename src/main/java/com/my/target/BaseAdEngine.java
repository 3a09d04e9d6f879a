/*
 * Loads one ad per call to load. Each load runs on a new thread: it fetches the ad settings' URL
 * with the shared cookies, reads the body as UTF-8 and passes it to the config's section
 * processor. A result that has banners then goes through the result processor. Every outcome is
 * posted to the main thread, where the listener current at that moment gets either the result or a
 * no-ad reason. After a response has been parsed, the section is handed to the statistics tracker.
 */
package com.my.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one ad: asks the ad server off the main thread, hands the response to the config's
 * processors and delivers the result, or no ad with a reason, to the listener on the main thread.
 */
public class BaseAdEngine<T extends AdResult> {
    public interface EngineConfig<T extends AdResult> {
        SectionProcessor<T> getSectionProcessor();

        ResultProcessor<T> getResultProcessor();

        boolean isEnabled();

        StatisticsTracker getStatisticsTracker();
    }

    public interface EngineListener {
        void onResult(AdResult result);

        void onNoAd(String reason);
    }

    private final EngineConfig<T> config;
    private final AdSettings adSettings;
    /**
     * Bound to the main looper, so deliver always calls the listener on the UI thread, whatever
     * thread loaded the ad.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EngineListener listener;

    protected BaseAdEngine(@NonNull EngineConfig<T> config, @NonNull AdSettings adSettings) {
        this.config = config;
        this.adSettings = adSettings;
    }

    public void setListener(@Nullable EngineListener listener) {
        this.listener = listener;
    }

    public void load(@NonNull Context context) {
        // A disabled engine makes no request and calls onNoAd at once, on the caller's thread
        // rather than through the handler.
        if (!config.isEnabled()) {
            if (listener != null) {
                listener.onNoAd("ad engine is disabled");
            }
            return;
        }
        // Only the application context goes to the worker thread, so a load in flight does not
        // hold on to the caller's activity.
        final Context appContext = context.getApplicationContext();
        // Each call starts its own thread, so overlapping loads each deliver their own outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadInBackground(appContext);
            }
        }).start();
    }

    private void loadInBackground(Context context) {
        String response;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(adSettings.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The cookies are attached before getResponseCode sends the request, and the
            // response's cookies are saved before the status is checked.
            CookieSync cookieSync = CookieSync.getInstance(context);
            cookieSync.loadCookies(connection);
            int status = connection.getResponseCode();
            cookieSync.saveCookies(connection);
            if (status != HttpURLConnection.HTTP_OK) {
                // For example, status 204 gives the reason "ad server answered with status 204".
                deliver(null, "ad server answered with status " + status);
                return;
            }
            response = read(connection.getInputStream());
        } catch (IOException e) {
            deliver(null, "network error: " + e);
            return;
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // A body of only whitespace also counts as empty.
        if (response.trim().isEmpty()) {
            deliver(null, "empty response");
            return;
        }
        // A fresh section for each load is filled by the processor and is reported to the tracker
        // afterwards.
        AdSection section = AdSection.create(adSettings.getSectionName());
        T result = config.getSectionProcessor().process(response, section, null, adSettings, context);
        if (result != null && result.getBannerCount() > 0) {
            result = config.getResultProcessor().process(result, adSettings, context);
            // This reason is used only if the result processor returns null.
            deliver(result, "banner could not be prepared");
        } else {
            deliver(null, "no usable banner in response");
        }
        // Reached only after parsing. Network errors, non-200 statuses and empty bodies return
        // earlier, so they are not tracked.
        config.getStatisticsTracker().trackSection(section, context);
    }

    private void deliver(@Nullable final T result, final String reason) {
        Logger.log(result != null ? "ad loaded" : "no ad: " + reason);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result != null) {
                    listener.onResult(result);
                } else {
                    listener.onNoAd(reason);
                }
            }
        });
    }

    /**
     * Reads the whole body in 8 KB chunks. The stream is closed only when the read succeeds.
     */
    private static String read(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, count);
        }
        inputStream.close();
        return outputStream.toString("UTF-8");
    }
}
