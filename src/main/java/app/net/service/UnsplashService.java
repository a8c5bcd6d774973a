package app.net.service;

import com.welvanor.common.entity.FallsMeterial;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Unsplash's list of photos, one page at a time.
 */
public interface UnsplashService {
    @GET("photos")
    Call<List<FallsMeterial>> getMaterials(@Query("page") int page, @Query("per_page") int perPage);
}
