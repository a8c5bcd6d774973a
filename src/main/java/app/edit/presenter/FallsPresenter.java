/*
 * Builds paged waterfall feeds for a HomeFragment by merging models from a category service with
 * materials from the Unsplash service. loadNextPage clears the shared rankedFalls list and starts
 * both loads. Each callback sets its own flag: bannerDone for models, rankPending for materials.
 * Whichever finishes second calls rankFalls, which interleaves the lists into rankedFalls and
 * pushes it to the view. The model request runs only while bannerDone is false; later pages draw
 * new models from the cached allModels pool by removal.
 */
package app.edit.presenter;

import android.util.Log;

import com.welvanor.album.fragment.HomeFragment;
import com.welvanor.common.entity.BaseFallsEntity;
import com.welvanor.common.entity.FallsMeterial;
import com.welvanor.common.entity.FallsModel;
import com.welvanor.common.entity.ModelEntity;

import app.helper.RandomUtils;
import app.net.api.ApiClient;
import app.net.callback.ResponseCallback;
import app.net.service.FigService;
import app.net.service.UnsplashService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FallsPresenter extends BasePresenter<HomeFragment> {

    /**
     * Pool of every model built from the category images; moveFalls removes entries from it, so it
     * shrinks as pages are served.
     */
    public List<BaseFallsEntity> allModels;
    public List<BaseFallsEntity> modelFalls; //entity list of models

    public List<BaseFallsEntity> materialFalls; //entity list of materials
    /**
     * Recreated empty by initSecondaryFalls on each page; rankFalls takes one entry from it per
     * round while it has any.
     */
    public List<BaseFallsEntity> secondaryFalls;
    public List<ModelEntity.ModelCategory> categories;
    public List<ModelEntity.BannerBean> banners;
    /**
     * Base count per group: loadNextPage asks for 3 × 10 models and 1 × 10 materials, and
     * rankFalls runs 10 rounds.
     */
    public int pageSize = 10;
    public boolean loading = false;
    public int page = 1;
    public boolean bannerDone = false; //控制banner和首屏feed结束加载的时机
    /**
     * Set when the material request ends, on success or failure, and cleared by rankFalls; with
     * bannerDone it lets the later of the two callbacks trigger ranking.
     */
    public boolean rankPending = false;
    /**
     * Cleared and refilled for each page; the same instance is returned by loadNextPage and passed
     * to the view, so holders see it fill in place.
     */
    public List<BaseFallsEntity> rankedFalls = new ArrayList(); //all the falls will be shown in the view

    /**
     * Equals the 3 + 1 + 1 entries rankFalls takes per round.
     */
    public int getColumnCount() {
        return 5;
    }

    public final int scaleByColumns(int count) {
        return pageSize * count;
    }

    public boolean isLoading() {
        return loading;
    }

    public List<ModelEntity.ModelCategory> getCategories() {
        return categories;
    }

    /**
     * A capacity of 0 leaves the previous list, or null, in place, yet rankFalls reads it.
     */
    public void initSecondaryFalls(int capacity) {
        if (capacity == 0) return;
        secondaryFalls = new ArrayList(capacity);
    }

    /**
     * Replaces materialFalls before the request, so each page holds only newly fetched materials.
     */
    public void loadMaterials(int pageNumber, int capacity) {
        if (capacity == 0) return;
        materialFalls = new ArrayList(capacity);
        ApiClient.execute(ApiClient.createService(UnsplashService.class, "https://api.unsplash.com/").getMaterials(pageNumber, capacity),
                new ResponseCallback<List<FallsMeterial>>() {
            @Override
            public void onSuccess(List<FallsMeterial> fallsModelEntities) {
                if (fallsModelEntities != null && !fallsModelEntities.isEmpty()) {
                    for (int i = 0; i < fallsModelEntities.size(); i++)
                        fallsModelEntities.get(i).setElementType("material");
                    // moveFalls puts up to capacity fetched items into materialFalls first, then
                    // addAll appends whatever it left, so nothing fetched is dropped: 15 results
                    // with capacity 10 give 10 moved, then 5 appended.
                    moveFalls(materialFalls, fallsModelEntities, capacity);
                    materialFalls.addAll(fallsModelEntities);
                    Log.i("feedtest", "fallsMeterialList.size" + materialFalls.size());
                } else {
                    Log.i("feedtest", "fallsMeterialList result is null or empty");
                }
                // An empty result also marks materials as done, so the page is ranked from models.
                rankPending = true;
                if (bannerDone) rankFalls();
            }

            @Override
            public void onFailure(Throwable e) {
                rankPending = true;
                if (bannerDone) rankFalls();
                Log.i("feedtest", "ModeService onsuccess onFailure");
                e.printStackTrace();
            }
        });
    }


    /**
     * @param capacity Nums of the model will be loaded once
     */
    public void loadModels(int capacity) {
        if (capacity == 0) return;
        // With page starting at 1 and only incremented by rankFalls, this is true until the model
        // request has ended and set bannerDone.
        boolean isFirstPage = (page == 0 || !bannerDone);
        if (!isFirstPage) {
            // Later pages fetch nothing: up to capacity models move from the cached pool into
            // modelFalls, which may still hold models rankFalls did not take.
            moveFalls(modelFalls, allModels, capacity);
            if (rankPending) rankFalls();
            return;
        }
        if (allModels == null)
            allModels = new ArrayList<>();
        if (categories == null)
            categories = new ArrayList<>();
        if (banners == null)
            banners = new ArrayList<>();
        modelFalls = new ArrayList<>(capacity);

        ApiClient.execute(ApiClient.createService(FigService.class, "https://api.example/").getModels(1, "YOUR_APP_PACKAGE"),
                new ResponseCallback<ModelEntity>() {
            @Override
            public void onSuccess(ModelEntity result) {
                Log.i("feedtest", "getService ModeService onsuccess");
                handleModels(result, capacity);
                // Set after handleModels, so a ranking started here or by the material callback
                // sees the filled modelFalls.
                bannerDone = true;
                if (rankPending) rankFalls();
            }

            @Override
            public void onFailure(Throwable e) {
                // Set on failure too, so a failed model request does not block ranking; rankFalls
                // then works with whatever the lists hold.
                bannerDone = true;
                if (rankPending) rankFalls();
                Log.i("feedtest", "getbanner onFailure");
                e.printStackTrace();
            }
        });

    }

    /**
     * Collects the banners and categories of the result, turns the category images into models
     * and randomly moves up to fetchcount of them into the model list.
     *
     * @param result     response of the model service
     * @param fetchcount nums of the models to move
     */
    public final void handleModels(ModelEntity result, int fetchcount) {
        // Returns before touching banners or categories when the response or its category list is
        // missing or empty, leaving modelFalls empty for this page.
        if (result == null || result.getData() == null || result.getData().getCategorylist().isEmpty()) {
            Log.i("feedtest", "fallsModelList result is null or empty");
            return;
        }

        //Get category models from http fetch result
        banners.addAll(result.getData().getBanner().getBanners());
        // Passing the full size as capacity moves every category, in random order, out of the
        // response list into categories.
        moveCategories(categories, result.getData().getCategorylist(), result.getData().getCategorylist().size());

        if (categories == null || categories.isEmpty()) return;
        //Iterate categories to generate fallsModel
        EventBus.getDefault().post(categories);

        // Each image of each category becomes one FallsModel tagged "model"; categories without
        // images add nothing. Two categories with 4 and 6 images add 10 entries to allModels.
        for (int i = 0; i < categories.size(); i++) {
            String categoryName = categories.get(i).getName();
            List<ModelEntity.ImgsEntity> list = categories.get(i).getImgs();
            if (list == null || list.isEmpty()) continue;
            for (int j = 0; j < list.size(); j++) {
                FallsModel entity = new FallsModel();
                entity.setCategoryName(categoryName);
                entity.setOriginUrl(list.get(j).getOrigin());
                entity.setThumbUrl(list.get(j).getThumb());
                entity.setBackdrop(list.get(j).getBackdrop());
                entity.setElementType("model");
                allModels.add(entity);
            }
        }
        Log.i("feedtest", "before fallsAllModelList.size" + allModels.size());
        //moveFalls
        moveFalls(modelFalls, allModels, fetchcount);
        Log.i("feedtest", "after fallsAllModelList.size" + allModels.size());
        Log.i("feedtest", "after fallsModelList.size" + modelFalls.size());
        if (modelFalls.size() > 2) {
            Log.i("feedtest", "after ((FallsModel)fallsModelList.get(2)).getThumbUrl()" + ((FallsModel) modelFalls.get(2)).getThumbUrl());
        }
    }

    /**
     * Same removal scheme as moveFalls, applied to category lists.
     */
    public final void moveCategories(List<ModelEntity.ModelCategory> targetL, List<ModelEntity.ModelCategory> sourceL, int mCap) {
        if (sourceL == null || sourceL.isEmpty()) return;
        if (targetL == null) return;

        int max = mCap - 1;
        if (sourceL.size() < mCap) max = sourceL.size() - 1;
        for (int i = 0; i <= max; i++)
            targetL.add(sourceL.remove(RandomUtils.randomInt(max - i, 0)));
        Log.i("feedtest", "fallsModelList.size()" + modelFalls.size());
    }

    /**
     * Moves up to mCap entries from sourceL to targetL by removal; a null or empty source or a
     * null target changes nothing.
     */
    public final void moveFalls(List<BaseFallsEntity> targetL, List<? extends BaseFallsEntity> sourceL, int mCap) {
        if (sourceL == null || sourceL.isEmpty()) return;
        if (targetL == null) return;

        // max is the last index to move: mCap minus one, capped at the source's last index. mCap
        // 30 with 50 sources moves 30 and leaves 20; with 12 sources max becomes 11 and all 12
        // move.
        int max = mCap - 1;
        if (sourceL.size() < mCap) max = sourceL.size() - 1;
        for (int i = 0; i <= max; i++)
            targetL.add(sourceL.remove(RandomUtils.randomInt(max - i, 0)));
        Log.i("feedtest", "fallsModelList.size()" + modelFalls.size());
    }

    /**
     * @return the list that rankFalls fills once models and materials have been loaded
     */
    public List<BaseFallsEntity> loadNextPage() {
        // Cleared rather than replaced, since the view and earlier callers hold this same list.
        rankedFalls.clear();
        loading = true;

        loadModels(scaleByColumns(3));
        // Created before the material request starts, because the material callback can run
        // rankFalls, which reads secondaryFalls.
        initSecondaryFalls(scaleByColumns(1));
        loadMaterials(page, scaleByColumns(1));

        // Usually still empty here; it fills when rankFalls runs.
        return rankedFalls;
    }

    /**
     * Builds the page in 10 rounds, each taking up to 3 models, 1 secondary item and 1 material
     * from the heads of their lists and skipping empty ones. With 30 models, no secondary items
     * and 10 materials, this yields 40 entries: model, model, model, material, repeated.
     */
    public final void rankFalls() {
        rankPending = false;
        Log.i("feedtest", "rankFallData is called");
        for (int i = 0; i < pageSize; i++) {
            for (int j = 0; j < 3; j++) {
                if (!modelFalls.isEmpty()) {
                    rankedFalls.add(modelFalls.remove(0));
                }
            }
            for (int j = 0; j < 1; j++) {
                if (!secondaryFalls.isEmpty()) {
                    rankedFalls.add(secondaryFalls.remove(0));
                }
            }
            for (int j = 0; j < 1; j++) {
                if (!materialFalls.isEmpty()) {
                    rankedFalls.add(materialFalls.remove(0));
                }
            }
        }

        // page starts at 1, so it reaches 2 only after the first ranking, and banners go to the
        // view just that once.
        page++;
        loading = false;
        // Without an attached view, the ranked page stays only in rankedFalls.
        if (isViewAttached()) {
            getView().showFeeds(rankedFalls); //direct send the target load entity to view
            if (page == 2) {
                getView().showBanners(banners);
            }
        }
    }
}
