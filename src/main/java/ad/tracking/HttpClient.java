/*
 * Wraps one shared OkHttp client for fire-and-forget requests. The client has a 10-second connect
 * timeout and an interceptor that sets each request's User-Agent to the SDK manager's stored agent
 * string. getInstance hands out the single instance through a holder class. The request methods
 * enqueue a call, and OkHttp delivers the outcome to the caller's Callback on its own threads.
 */
package ad.tracking;

import androidx.annotation.NonNull;

import com.ad.adcaffe.adview.utils.AdUtils;
import com.ad.adcaffe.network.AdCaffeManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class HttpClient {
    public OkHttpClient client;

    public HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);

        // replaces the User-Agent header of every request
        builder.addInterceptor(new Interceptor() {
            @Override
            @NonNull
            public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request()
                        .newBuilder();

                // The header is removed before it is added, so each request carries exactly one
                // User-Agent instead of a duplicate.
                requestBuilder.removeHeader("User-Agent");
                String userAgent = "";

                // If reading or converting the stored agent throws, the exception is printed and
                // the request still goes out with the initial value.
                try {
                    userAgent = AdUtils.convertAllChineseCharToUTF8(AdCaffeManager.mUserAgent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                requestBuilder.addHeader("User-Agent", userAgent);

                return chain.proceed(requestBuilder.build());
            }
        });

        client = builder.build();

    }

    /**
     * Class initialization runs only once, so concurrent first callers share one instance without
     * explicit locking.
     */
    public static class SingletonHolder {
        public static final HttpClient INSTANCE = new HttpClient();

        public static HttpClient getInstance() {
            return INSTANCE;
        }
    }

    public static HttpClient getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * GET is OkHttp's default method, so this builds the same request as requestGetAsync. A
     * malformed url makes builder.url throw IllegalArgumentException on the caller's thread; other
     * failures arrive through the callback.
     */
    public void requestAsync(@NonNull String url, @NonNull Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        client.newCall(request).enqueue(callback);
    }

    public void requestGetAsync(@NonNull String url, @NonNull Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        client.newCall(request).enqueue(callback);
    }
}
