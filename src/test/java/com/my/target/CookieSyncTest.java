/*
 * Checks that cookies saved by CookieSync survive into a new CookieSync built on the same Context,
 * and that a cookie whose Max-Age has passed is not sent again. A local HttpServer records each
 * request's Cookie header and answers every request with three Set-Cookie headers: one lasting an
 * hour, one with no Max-Age, and one lasting a second. The request helper calls loadCookies before
 * the request goes out and saveCookies once the response has arrived.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CookieSyncTest {
    /**
     * One entry per request, in arrival order; an empty string stands for a request with no Cookie
     * header, so index 0 is the first request.
     */
    private final List<String> cookiesSent = new ArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void cookiesOutliveARestartUntilTheyExpire() throws Exception {
        // Port 0 lets the system pick a free port, which request() reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            // Several Cookie headers are joined with "; " so the assertions can search one string.
            cookiesSent.add(cookies == null ? "" : String.join("; ", cookies));
            exchange.getResponseHeaders().add("Set-Cookie", "uid=42; Max-Age=3600");
            exchange.getResponseHeaders().add("Set-Cookie", "session=abc");
            exchange.getResponseHeaders().add("Set-Cookie", "brief=1; Max-Age=1");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();

        request(new CookieSync(context));
        // 1100 ms is past brief's one-second Max-Age, so brief should be expired by the second
        // request while uid (3600 s) is still valid.
        Thread.sleep(1100);
        // A new store on the same app storage stands for the app's next start.
        request(new CookieSync(context));

        assertEquals("", cookiesSent.get(0));
        String sent = cookiesSent.get(1);
        // The optional quote accepts uid written as uid=42 or uid="42"; session has no Max-Age and
        // must still be sent after the simulated restart.
        assertTrue(sent, sent.matches(".*uid=\"?42.*") && sent.contains("session=abc"));
        assertFalse(sent, sent.contains("brief"));
    }

    private void request(CookieSync cookieSync) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/ad");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // getResponseCode sends the request, so cookies must be loaded before it; saveCookies
        // reads Set-Cookie from the response, so it runs after it.
        cookieSync.loadCookies(connection);
        connection.getResponseCode();
        cookieSync.saveCookies(connection);
        connection.disconnect();
    }
}
