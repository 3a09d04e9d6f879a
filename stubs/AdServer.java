// A plain stand-in for the outside servers that the library talks to (ad server, image/video host,
// stat URLs, log server): serves the files of DIR on GET/HEAD, answers POSTs with an empty 200,
// and prints each request. Run: java stubs/AdServer.java DIR PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {
    private static final String[] NOTED_HEADERS = {"Cookie", "X-Sentry-Auth", "Content-Type"};

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/AdServer.java DIR PORT");
            System.exit(2);
        }
        Path root = Paths.get(args[0]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> handle(exchange, root));
        server.start();
        System.out.println("AdServer serving " + root + " on http://127.0.0.1:" + server.getAddress().getPort());
        System.out.flush();
    }

    private static void handle(HttpExchange exchange, Path root) throws IOException {
        String method = exchange.getRequestMethod();
        String query = exchange.getRequestURI().getRawQuery();
        StringBuilder log = new StringBuilder(method).append(' ').append(exchange.getRequestURI().getRawPath())
                .append(query == null ? "" : "?" + query);
        for (String name : NOTED_HEADERS) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value != null) {
                log.append("\n  ").append(name).append(": ").append(value);
            }
        }
        try (exchange) {
            if ("POST".equals(method)) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                if (body.length > 0) {
                    log.append("\n  body: ").append(new String(body, StandardCharsets.UTF_8));
                }
                exchange.sendResponseHeaders(200, -1);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                    log.append("\n  -> 404");
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] data = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
                boolean head = "HEAD".equals(method);
                exchange.sendResponseHeaders(200, head ? -1 : data.length);
                if (!head) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(data);
                    }
                }
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
        } finally {
            System.out.println(log);
            System.out.flush();
        }
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "json": return "application/json; charset=utf-8";
            case "xml": return "text/xml; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }
}
