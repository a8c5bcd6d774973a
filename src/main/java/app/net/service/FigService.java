package app.net.service;

import com.welvanor.common.entity.ModelEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The template API: banners and template categories for an app package.
 */
public interface FigService {
    @GET("template/list")
    Call<ModelEntity> getModels(@Query("page") int page, @Query("package") String packageName);
}
