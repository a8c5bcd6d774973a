/*
 * Each request is added to requests before any routing. dispatch then hands it to the route whose
 * prefix is the longest match; failing that, it turns an /img/ path into a generated placeholder,
 * or sends a file whose normalized path stays under stubs/data, resolved against the working
 * directory, or else 404. send passes -1 for an empty body, which HttpServer takes as a response
 * with no body.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the outside servers the app talks to (they can't be reached from these machines):
 * one small HTTP server on 127.0.0.1 that serves the data files in stubs/data, placeholder images,
 * and the routes that the parts add, and records every request it gets. Starting it sets the
 * system property {@link #PROPERTY}, the app's setting that sends its requests here.
 */
public class StubServer {
    public static final String PROPERTY = "album.server";

    /** One request as the server saw it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.headers = new LinkedHashMap<>(exchange.getRequestHeaders());
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** Answers the requests whose path starts with its prefix. */
    public interface Route {
        void handle(HttpExchange exchange, Request request) throws IOException;
    }

    public static final Path DATA = Paths.get("stubs", "data");
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;

    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.server.createContext("/", stub::dispatch);
        stub.server.start();
        System.setProperty(PROPERTY, stub.baseUrl());
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public StubServer route(String prefix, Route route) {
        routes.put(prefix, route);
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(PROPERTY);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange, exchange.getRequestBody().readAllBytes());
        requests.add(request);
        try {
            String path = request.path;
            String best = null;
            for (String prefix : routes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            if (best != null) {
                routes.get(best).handle(exchange, request);
            } else if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", placeholder(path.substring(5)));
            } else {
                Path file = DATA.resolve(path.substring(1)).normalize();
                if (file.startsWith(DATA) && Files.isRegularFile(file)) {
                    send(exchange, 200, path.endsWith(".json") ? "application/json" : "application/octet-stream",
                            Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        } finally {
            exchange.close();
        }
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A solid 64x64 PNG in the colour the name gives ("ff8800.png"). */
    static byte[] placeholder(String name) throws IOException {
        int rgb = (int) Long.parseLong(name.replaceAll("\\..*", ""), 16);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
