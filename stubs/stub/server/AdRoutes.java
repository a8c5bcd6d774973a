/*
 * Adds its three routes to one StubServer through chained route calls. The bid route captures the
 * server so the ad can embed its base URL. The config route rereads the data file on every
 * request, so an edit to the file yields a new ETag and Last-Modified. If-None-Match, when
 * present, decides alone and must equal the ETag exactly.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

/**
 * Stand-in for the ad servers. The ad-config server: /strategy-debug.example/adsconfig/... answers
 * stubs/data/ad_config.json with Last-Modified (the file's time) and an ETag (a hash of its
 * bytes), and 304 with no body to a request whose If-None-Match or If-Modified-Since matches them.
 * The AdCaffe bid server: /bid.adcaffe.example/adcaffe/bid?type=interstitial|rewardedvideo&placement=P answers one ad
 * (markup, landing page and tracker URLs on this server); /adcaffe/track/... and
 * /adcaffe/landing answer 200, so the server's record holds the tracker hits.
 */
public class AdRoutes {
    public static final Path CONFIG = StubServer.DATA.resolve("ad_config.json");

    public static StubServer install(StubServer server) {
        return server.route("/strategy-debug.example/adsconfig/", AdRoutes::config)
                .route("/bid.adcaffe.example/adcaffe/bid", (exchange, request) -> bid(server, exchange, request))
                .route("/adcaffe/", (exchange, request) -> StubServer.send(exchange, 200, "text/html", new byte[0]));
    }

    static void bid(StubServer server, HttpExchange exchange, StubServer.Request request) throws IOException {
        String query = request.query == null ? "" : request.query;
        boolean rewarded = query.contains("type=rewardedvideo");
        String track = server.baseUrl() + "adcaffe/track/";
        String ad = "{\"adid\":\"ac-" + (rewarded ? "rv" : "it") + "-0001\",\"price\":1.5,\"buyertype\":1,"
                + "\"isadm\":0,\"admtype\":0,"
                + "\"adm\":\"<html><body style='background:#1e88e5;color:#fff'><h1>AdCaffe test ad</h1></body></html>\","
                + "\"clickurl\":\"" + server.baseUrl() + "adcaffe/landing\","
                + "\"imptracers\":[\"" + track + "imp?impid={impid}&t={imptime}&p={placementid}\"],"
                + "\"clicktracers\":[\"" + track + "click\"],"
                + "\"closetracers\":[\"" + track + "close\"]"
                + (rewarded ? ",\"videotracers\":{\"rewardtracer\":[\"" + track + "reward\"],"
                + "\"breaktracer\":[\"" + track + "break?t=${CLIENT_TIMESTAMP}\"]}" : "")
                + "}";
        StubServer.send(exchange, 200, "application/json", ad.getBytes("UTF-8"));
    }

    static void config(HttpExchange exchange, StubServer.Request request) throws IOException {
        byte[] body = Files.readAllBytes(CONFIG);
        String eTag = "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"";
        Instant modified = Files.getLastModifiedTime(CONFIG).toInstant().truncatedTo(ChronoUnit.SECONDS);
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.ofInstant(modified, ZoneOffset.UTC));
        exchange.getResponseHeaders().set("ETag", eTag);
        exchange.getResponseHeaders().set("Last-Modified", lastModified);
        String ifNoneMatch = request.header("If-None-Match");
        String ifModifiedSince = request.header("If-Modified-Since");
        boolean notModified = ifNoneMatch != null ? ifNoneMatch.equals(eTag)
                : ifModifiedSince != null && !modified.isAfter(parse(ifModifiedSince));
        if (notModified) {
            StubServer.send(exchange, 304, "application/json", new byte[0]);
        } else {
            StubServer.send(exchange, 200, "application/json", body);
        }
    }

    private static Instant parse(String date) {
        try {
            return ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant();
        } catch (RuntimeException e) {
            return Instant.EPOCH;
        }
    }
}
