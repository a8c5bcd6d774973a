package app.ads.res.core.net.http.protocol;

/**
 * HTTP request methods of HttpRequest.
 */
public enum HttpMethod {
    GET
}
