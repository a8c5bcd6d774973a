package app.net.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.callback.ResponseCallback;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services, runs their calls and hands the results to the main thread.
 * <p>
 * The app's server setting lives here and only here: when the system property
 * {@link #SERVER_PROPERTY} names a server (e.g. "http://127.0.0.1:8080/"), every request meant
 * for a base URL goes to that server instead, with the original host as the first path segment
 * ("https://api.unsplash.com/photos" becomes "http://127.0.0.1:8080/api.unsplash.com/photos").
 * Unset by default, so requests go where the code names.
 */
public class ApiClient {
    public static final String SERVER_PROPERTY = "album.server";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final OkHttpClient httpClient = new OkHttpClient();
    private static final Map<String, Retrofit> retrofits = new HashMap<>();
    private static final List<Call<?>> runningCalls = new ArrayList<>();

    /**
     * @return the URL to request for {@code url}: itself, or the same host and path on the server
     * that the setting names
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        String rest = schemeEnd >= 0 ? url.substring(schemeEnd + 3) : url;
        return (server.endsWith("/") ? server : server + "/") + rest;
    }

    public static synchronized <T> T createService(Class<T> service, String baseUrl) {
        String url = resolveUrl(baseUrl);
        Retrofit retrofit = retrofits.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            retrofits.put(url, retrofit);
        }
        return retrofit.create(service);
    }

    /**
     * Runs the call in the background and delivers its body, or the failure (a non-2xx answer
     * comes as an {@link HttpException}), on the main thread. Cancelled calls deliver nothing.
     */
    public static <T> void execute(Call<T> call, ResponseCallback<T> callback) {
        synchronized (runningCalls) {
            runningCalls.add(call);
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (!finish(c)) return;
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                if (!finish(c)) return;
                callback.onFailure(t);
            }
        });
    }

    private static boolean finish(Call<?> call) {
        synchronized (runningCalls) {
            runningCalls.remove(call);
        }
        return !call.isCanceled();
    }

    /** Cancels every call still under way. */
    public static void cancelRequests() {
        synchronized (runningCalls) {
            for (Call<?> call : runningCalls) {
                call.cancel();
            }
            runningCalls.clear();
        }
    }
}
