package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the feed's outside servers on the stub server: the template API
 * (https://api.example/template/list, data/templates.json) and Unsplash's photo list
 * (https://api.unsplash.com/photos?page=&per_page=, data/unsplash_photos.json, cut into pages).
 * "{base}" in the data files becomes the server's own base URL, so the image URLs name its
 * /img/rrggbb.png placeholders.
 */
public class FeedRoutes {
    public static final String TEMPLATES = "/api.example/template/list";
    public static final String PHOTOS = "/api.unsplash.com/photos";

    public static void install(StubServer server) {
        server.route(TEMPLATES, (exchange, request) ->
                sendJson(exchange, read(server, "templates.json")));
        server.route(PHOTOS, (exchange, request) -> {
            int page = Math.max(1, intParam(request.query, "page", 1));
            int perPage = Math.max(0, intParam(request.query, "per_page", 10));
            JsonArray all = JsonParser.parseString(read(server, "unsplash_photos.json")).getAsJsonArray();
            JsonArray slice = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
                slice.add(all.get(i));
            }
            sendJson(exchange, slice.toString());
        });
    }

    static String read(StubServer server, String name) throws IOException {
        return new String(Files.readAllBytes(StubServer.DATA.resolve(name)), StandardCharsets.UTF_8)
                .replace("{base}", server.baseUrl());
    }

    static void sendJson(com.sun.net.httpserver.HttpExchange exchange, String json) throws IOException {
        StubServer.send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The value of {@code name} in a raw query string, or {@code fallback}. */
    public static int intParam(String query, String name, int fallback) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    try {
                        return Integer.parseInt(pair.substring(name.length() + 1));
                    } catch (NumberFormatException e) {
                        return fallback;
                    }
                }
            }
        }
        return fallback;
    }
}
