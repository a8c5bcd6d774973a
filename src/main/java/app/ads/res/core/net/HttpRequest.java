package app.ads.res.core.net;

import android.net.Uri;
import android.os.Handler;

import app.ads.res.core.net.http.protocol.HttpMethod;
import app.ads.res.core.util.ErrorInfo;
import app.ads.res.core.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request of the ad code, run on its own thread. Params go in the query of a GET. The
 * callback runs on the handler given to executeOn: onSuccess for any answer (check isSuccess),
 * onFailure when no answer came. A cancelled request calls back nothing.
 */
public class HttpRequest {

    public enum RequestState {
        Idle, Running, Finished, Failed, Canceled
    }

    public interface ResponseCallback {
        void onFailure(HttpRequest request, ErrorInfo error);

        void onSuccess(HttpRequest request);
    }

    private final String url;
    private final HttpMethod method;
    private Map<String, String> params = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private int connectTimeout = 10000;
    private int readTimeout = 30000;
    private ResponseCallback callback;
    private volatile RequestState state = RequestState.Idle;
    private int statusCode;
    private String statusMessage;
    private String responseBody;
    private final Map<String, String> responseHeaders = new HashMap<>();

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    public void setResponseCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public void executeOn(final Handler handler) {
        state = RequestState.Running;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ErrorInfo error = perform();
                if (state == RequestState.Canceled) {
                    return;
                }
                state = error == null ? RequestState.Finished : RequestState.Failed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == RequestState.Canceled || callback == null) {
                            return;
                        }
                        if (error == null) {
                            callback.onSuccess(HttpRequest.this);
                        } else {
                            callback.onFailure(HttpRequest.this, error);
                        }
                    }
                });
            }
        }, "ad-http");
        thread.setDaemon(true);
        thread.start();
    }

    private ErrorInfo perform() {
        HttpURLConnection connection = null;
        try {
            String query = encodeParams();
            String target = url;
            if (!query.isEmpty()) {
                target += (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            statusCode = connection.getResponseCode();
            statusMessage = connection.getResponseMessage();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            responseBody = in == null ? "" : readAll(in);
            return null;
        } catch (IOException | RuntimeException e) {
            return new ErrorInfo(String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String encodeParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(FileUtils.readBytes(in), StandardCharsets.UTF_8);
    }

    public void cancel() {
        state = RequestState.Canceled;
    }

    public RequestState getState() {
        return state;
    }

    /** A 2xx answer, or 304 (not modified). */
    public boolean isSuccess() {
        return (statusCode >= 200 && statusCode < 300) || statusCode == 304;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }
}
