/*
 * Queues tracking URLs on one shared single-thread executor, so requests run one at a time in the
 * order they were submitted. Each URL gets its own connection. CookieSync adds stored cookies
 * before the request and saves the returned ones after the response.
 */
package com.my.target;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends tracking URLs: one GET each, off the main thread, with the ad requests' cookies.
 */
public final class StatSender {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private StatSender() {
    }

    public static void send(final String[] urls, final Context context) {
        // A null array is ignored; a null entry inside it fails in new URL, which is caught and
        // logged.
        if (urls == null) {
            return;
        }
        // The application context is taken so the queued task does not hold on to the caller's
        // shorter-lived context.
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    sendStat(url, appContext);
                }
            }
        });
    }

    private static void sendStat(String url, Context context) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            CookieSync cookieSync = CookieSync.getInstance(context);
            cookieSync.loadCookies(connection);
            // Reading the response code sends the request; the response body is never read.
            int code = connection.getResponseCode();
            // Cookies are saved only after a response has arrived, so a failed request stores
            // nothing.
            cookieSync.saveCookies(connection);
            Logger.log("stat " + url + " sent: " + code);
        } catch (Exception e) {
            // A failed URL is only logged, and the loop goes on to the next one.
            Logger.log("stat " + url + " failed: " + e.getMessage());
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
