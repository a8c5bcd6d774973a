package ad.tracking;

import androidx.annotation.NonNull;

import com.ad.adcaffe.adview.utils.AdUtils;
import com.ad.adcaffe.network.AdCaffeManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import k.c0;
import k.e0;
import k.g0;
import k.g_2;
import k.z;

import org.jetbrains.annotations.NotNull;

/**
 * One shared client for all tracking requests; every request it sends goes through the User-Agent
 * handler added in the constructor.
 */
public class HttpClient {
    public k.c0 client;

    public HttpClient() {
        c0.a builder = new c0.a();

        builder.M(10000L, TimeUnit.MILLISECONDS);

        // replaces the User-Agent header of every request
        builder.a(new z() {
            @Override
            @NonNull
            public g0 a(@NotNull z.a chain) throws IOException {
                e0.a requestBuilder = chain.request()
                        .h();

                requestBuilder.h("User-Agent");
                // Stays empty if the conversion below throws, so the request still goes out with
                // an empty User-Agent instead of failing.
                String u = "";

                try {
                    u = AdUtils.convertAllChineseCharToUTF8(AdCaffeManager.mUserAgent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                requestBuilder.a("User-Agent", u);

                g0 response = chain.a(requestBuilder.b());
                return response;
            }
        });

        client = builder.b();

    }

    /**
     * INSTANCE is built on first access to this holder class, so the client is created lazily and
     * only once, by class initialization rules.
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

    public void requestAsync(@NonNull String url, @NonNull g_2 callback) {
        e0.a builder = new e0.a();
        builder.j(url);
        e0 request = builder.b();
        client.a(request).o(callback);
    }

    /**
     * Same as requestAsync except for the extra builder step.
     */
    public void requestGetAsync(@NonNull String url, @NonNull g_2 callback) {
        e0.a builder = new e0.a();
        builder.j(url);
        builder.c();
        e0 request = builder.b();
        client.a(request).o(callback);
    }
}
