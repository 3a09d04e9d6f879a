package com.my.target;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * An in-process server on 127.0.0.1 for the ad server, image and video host, stat endpoints and
 * log server: serves what a test puts, records every request as "METHOD path [cookie] body".
 */
final class LocalAdServer {
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Object[]> responses = new ConcurrentHashMap<>();
    private final HttpServer server;

    LocalAdServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().get("Cookie") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object[] response = responses.getOrDefault(path, new Object[]{404, new byte[0]});
            exchange.getResponseHeaders().add("Set-Cookie", "visitor=42");
            byte[] body = (byte[]) response[1];
            exchange.sendResponseHeaders((Integer) response[0], body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ErrorReporter.setLogServer("http://key@127.0.0.1:" + server.getAddress().getPort() + "/1");
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    LocalAdServer put(String path, int status, String body) {
        return put(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    LocalAdServer put(String path, int status, byte[] body) {
        responses.put(path, new Object[]{status, body});
        return this;
    }

    /** Serves a PNG image of the given size at path. */
    LocalAdServer putImage(String path, int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return put(path, 200, png.toByteArray());
    }

    /** Waits for a request that contains text; for stats and reports sent off the main thread. */
    void awaitRequest(String text) throws InterruptedException {
        for (int i = 0; i < 500 && requests.stream().noneMatch(request -> request.contains(text)); i++) {
            Thread.sleep(10);
        }
        assertTrue("no request with " + text + " in " + requests, requests.stream().anyMatch(request -> request.contains(text)));
    }

    /**
     * Loads with the engine as an app creates it, idling the main looper until the listener is
     * called there; gives the InterstitialAdResult, or the reason for no ad.
     */
    Object load(Context context, String path) throws InterruptedException {
        BaseAdEngine<InterstitialAdResult> engine = InterstitialAdEngine.create(AdSettings.create(url(path), "interstitial", 0));
        Object[] outcome = new Object[1];
        CountDownLatch latch = new CountDownLatch(1);
        engine.setListener(new InterstitialAdEngine.EngineListener() {
            @Override
            public void onResult(AdResult result) {
                outcome[0] = Looper.myLooper() == Looper.getMainLooper() ? result : "result off the main thread";
                latch.countDown();
            }

            @Override
            public void onNoAd(String reason) {
                outcome[0] = reason;
                latch.countDown();
            }
        });
        engine.load(context);
        for (int i = 0; i < 1000 && !latch.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }

    void stop() {
        ErrorReporter.setLogServer(null);
        server.stop(0);
    }
}
