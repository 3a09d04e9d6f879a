/*
 * Tests ErrorReporter and SentryLogSender against a local HttpServer that acts as the log server.
 * The handler queues each request as its path, its X-Sentry-Auth header and its body, and answers
 * 500 for paths starting with /fail and 200 for all others. Each test gets a fresh server, and the
 * @After method clears the static log server setting so it cannot leak into later tests or send to
 * a stopped port.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {
    /**
     * The handler runs on the server's thread while tests wait on it with a timeout, hence a
     * blocking queue; each element is {path, auth header, body}.
     */
    private final LinkedBlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String address;

    @Before
    public void startLogServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new String[]{exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("X-Sentry-Auth"), body});
            // Paths under /fail give an error status so a sender's failure handling can be
            // checked.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/fail") ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        address = "127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopLogServer() {
        ErrorReporter.setLogServer(null);
        server.stop(0);
    }

    @Test
    public void reportReachesTheLogServerWithItsAuthHeader() throws Exception {
        // The key sits in the user part and the project (7) is the last path segment; the test
        // expects these to become the path /api/7/store/ and sentry_key=public-key in the auth
        // header.
        ErrorReporter.setLogServer("http://public-key@" + address + "/7");

        ErrorReporter.create("Bad ClickArea mask 0").setClassName("SettingsParser").setType("Bad value")
                .withUrl("http://ads.example/page").send(context);

        // Waits up to 10 s, since the test does not assume the report has been sent by the time
        // send returns; a null result means nothing arrived.
        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/api/7/store/", request[0]);
        assertTrue(request[1].contains("sentry_key=public-key"));
        JSONObject body = new JSONObject(request[2]);
        assertEquals("Bad ClickArea mask 0", body.getString("message"));
        assertEquals("Bad value", body.getJSONObject("tags").getString("type"));
        assertEquals("SettingsParser", body.getJSONObject("tags").getString("class"));
        assertEquals("http://ads.example/page", body.getJSONObject("extra").getString("url"));
    }

    @Test
    public void withoutALogServerNothingIsSent() throws Exception {
        ErrorReporter.create("no server").setClassName("Test").setType("Bad value").send(context);

        // No log server is set here, so an empty poll after 300 ms is the expected outcome.
        assertEquals(null, requests.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void senderFailsWithoutBodyOrAuthHeaderOrOnAnErrorStatus() {
        SentryLogSender noAuth = SentryLogSender.create().setBody("{}");
        noAuth.execute("http://" + address + "/api/1/store/", context);
        SentryLogSender noBody = SentryLogSender.create().setAuthHeader("Sentry sentry_key=k");
        noBody.execute("http://" + address + "/api/1/store/", context);
        SentryLogSender rejected = SentryLogSender.create().setAuthHeader("Sentry sentry_key=k").setBody("{}");
        rejected.execute("http://" + address + "/fail", context);

        assertFalse(noAuth.isSuccess());
        assertFalse(noBody.isSuccess());
        // Only the rejected sender has both body and auth header, so it alone reaches the server;
        // the other two must fail without sending anything.
        assertEquals(1, requests.size());
        assertFalse(rejected.isSuccess());
        assertNotNull(rejected.getErrorMessage());
    }
}
