/*
 * Runs the home screen: a banner carousel and a two-column staggered feed inside a nested scroll
 * view, wrapped in a pull-to-refresh view. bindViews sets up the feed adapter, layout, spacing and
 * listeners, then requests the first page. showFeeds appends loaded items and showBanners builds
 * the carousel. Feed taps, banner taps and the background-replace button all end in
 * startBackgroundActivity, which packs their fields and the presenter's category list into an
 * Intent. A next page is requested only when the scroll view cannot scroll further down and
 * feedPresenter reports no load in progress.
 */
package com.welvanor.album.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cherry.cn.R;
import com.welvanor.album.activity.BackgroundActivity;
import com.welvanor.album.adapter.FallsViewAdapter;
import com.welvanor.album.view.refreshview.RefreshView;
import com.welvanor.common.entity.BaseFallsEntity;
import com.welvanor.common.entity.FallsMeterial;
import com.welvanor.common.entity.FallsModel;
import com.welvanor.common.entity.ModelEntity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.base.fragment.BaseFragment;
import app.banner.ImageBannerAdapter;
import app.edit.presenter.FallsPresenter;
import app.helper.DensityUtils;
import app.core.common.helper.navigation.NavigationHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 主页瀑布流fragment
 */
public class HomeFragment extends BaseFragment<FallsPresenter> implements OnBannerListener<ModelEntity.BannerBean> {

    /**
     * Assigned by HomeFragment_ViewBinding from the inflated layout; its unbind sets this field
     * back to null.
     */
    @BindView(R.id.refresh_view)
    public RefreshView refreshView;

    @BindView(R.id.nest_scroll_view)
    public NestedScrollView nestedScrollView;

    @BindView(R.id.banner)
    public Banner banner;

    @BindView(R.id.feeds_recycler_view)
    public RecyclerView recyclerView;

    /**
     * Replaced with a new adapter on every showBanners call.
     */
    public ImageBannerAdapter bannerAdapter;
    public FallsViewAdapter fallsAdapter;
    /**
     * Set in initData to the object getPresenter returns; the scroll listener reads this field,
     * while other code calls getPresenter directly.
     */
    public FallsPresenter feedPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_hotspot_layout;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        // Created before the list is set up, so showFeeds does nothing until bindViews has run.
        fallsAdapter = new FallsViewAdapter(getContext());


        fallsAdapter.setOnItemClickListener(new FallsViewAdapter.OnFallsItemClickListener() {
            @Override
            public void onItemClick(View v, BaseFallsEntity entity, int position) {
                String elementType = entity.getElementType();

                // Only "model" and "material" lead anywhere; any other element type is ignored.
                switch (elementType) {
                    case "model":
                        Log.i("zqtest", "1111111111111111111zqtest");
                        // The cast needs every "model" entity to be a FallsModel; any other class
                        // throws ClassCastException here.
                        FallsModel model = (FallsModel) entity;
                        // Model items pass no author data, so needAuthor is false and both author
                        // strings are empty.
                        startBackgroundActivity(getActivity(),
                                "model",
                                model.getOriginUrl(), model.getBackdrop(), model.getCategoryName(),
                                "", "", false, getPresenter().getCategories());
                        break;
                    case "material":
                        FallsMeterial material = (FallsMeterial) entity;

                        Log.i("zqtest", "smallUrl" + material.getUrls().getSmallUrl());
                        Log.i("zqtest", "getRegularUrl()" + material.getUrls().getRegularUrl());
                        Log.i("zqtest", "getFullUrl()" + material.getUrls().getFullUrl());
                        Log.i("zqtest", "getThumbUrl()" + material.getUrls().getThumbUrl());
                        Log.i("zqtest", "getRawUrl()" + material.getUrls().getRawUrl());

                        // Material items use the small URL as the origin, send an empty backdrop
                        // and title, and fill in the author name and medium profile picture with
                        // needAuthor set to true.
                        startBackgroundActivity(getActivity(),
                                "material",
                                material.getUrls().getSmallUrl(),
                                "",
                                "",
                                material.getUser().getName(),
                                material.getUser().getProfileImage().getMediumPicUrl(),
                                true,
                                getPresenter().getCategories());

                        break;
                }

            }


        });

        // Looks up the same id the binding already assigned, so the field ends up holding the same
        // view.
        recyclerView = view.findViewById(R.id.feeds_recycler_view);

        int spanCount = 2;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration offsets items in odd spans by half of this value; if dpToPx returned 30,
        // each right-column item would get a 15px left inset.
        recyclerView.addItemDecoration(new SpacingDecoration(spanCount, DensityUtils.dpToPx(getActivity().getApplicationContext(), 10)));

        recyclerView.setAdapter(fallsAdapter);

        //防止滚动冲突
        recyclerView.setNestedScrollingEnabled(false);


        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
                Log.i("zqtest", "onScroll");

                // Stops a second next-page request while one is still loading, because scroll
                // events keep firing while the view sits at the bottom.
                if (feedPresenter.isLoading()) {
                    return;
                }
                //滑到底部时加载下一页
                if (!nestedScrollView.canScrollVertically(1)) {
                    getPresenter().loadNextPage();
                }
            }
        });

        refreshView.setRefreshViewListener(new RefreshView.RefreshListener() {
            @Override
            public void onRefresh(boolean isRefresh) {
                // Only a callback with isRefresh true reorders the feed.
                if (isRefresh) {
                    updateFeeds();
                }
            }
        });

        // Relies on initData having set feedPresenter before bindViews runs; the scroll listener
        // above relies on it too.
        feedPresenter.loadNextPage();

    }


    @Override
    public FallsPresenter createPresenter() {
        return new FallsPresenter();
    }

    /**
     * A null list would throw at size(); an empty list adds nothing.
     */
    public void showFeeds(List<BaseFallsEntity> modelEntityList) {
        //加载结束，显示内容
        if (fallsAdapter != null) {
            Log.i("zqtest", "list.size" + modelEntityList.size());
            fallsAdapter.addItems(modelEntityList);

        }
    }

    /**
     * Each call builds a new adapter over the whole list. The gallery effect uses 4dp on both
     * sides with a scale of 1.0, and clicks come back through OnBannerClick.
     */
    public void showBanners(List<ModelEntity.BannerBean> bannerList) {
        Log.i("zqtest", "bannerList size" + bannerList.size());
        bannerAdapter = new ImageBannerAdapter(bannerList, getActivity().getApplicationContext());

        banner.setAdapter(bannerAdapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getActivity().getApplicationContext()), true)
                .setBannerGalleryEffect(0, DensityUtils.dpToPx(getActivity().getApplicationContext(), 4), DensityUtils.dpToPx(getActivity().getApplicationContext(), 4), 1.0f)
                .setOnBannerListener(this);
        banner.start();
    }


    /**
     * Banner entries carry no category name, so the title is empty; no author data is sent.
     */
    @Override
    public void OnBannerClick(ModelEntity.BannerBean data, int position) {
        startBackgroundActivity(getActivity(),
                "model",
                data.getOrigin(), data.getBackdrop(), "",
                "", "", false, getPresenter().getCategories());
    }

    /**
     * 刷新瀑布流
     */
    public void updateFeeds() {
        // No new page is fetched here. Existing items are reordered using the presenter's column
        // count, then the refresh indicator stops.
        if (fallsAdapter != null) {
            fallsAdapter.moveLastToFront(getPresenter().getColumnCount());
            finishRefresh();
        }
    }

    /**
     * 结束刷新
     */
    public void finishRefresh() {
        if (refreshView != null) {
            refreshView.stopRefresh();
        }
    }

    /**
     * The banner id is listed but reaches the default case, so banner item clicks are handled only
     * by OnBannerClick.
     */
    @OnClick({R.id.iv_freedom_puzzle,R.id.iv_background_replace,R.id.banner})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_freedom_puzzle:
                NavigationHelper.startFreedomPuzzle(getActivity());
                break;
            case R.id.iv_background_replace:
                List<ModelEntity.ModelCategory> categories = getPresenter().getCategories();
                // Without at least one category there is nothing to open. The lines below also
                // need the first category to hold at least one image.
                if (categories == null || categories.isEmpty()){
                    return;
                }
                startBackgroundActivity(getActivity(),
                        "model",
                        categories.get(0).getImgs().get(0).getOrigin(),
                        categories.get(0).getImgs().get(0).getBackdrop(),
                        categories.get(0).getName(), "", ""
                        , false, getPresenter().getCategories());
                break;
            default:break;

        }
    }

    /**
     * Static so RecommendFragment can launch the same screen. Each argument goes into its own
     * Intent extra.
     */
    public static void startBackgroundActivity(Context context, String type,
                                               String originUrl, String backDropUrl,
                                               String title, String authorName, String authorUrl, boolean needAuthor,
                                               List<ModelEntity.ModelCategory> categoryList) {
        try {
            Intent intent = new Intent(context, BackgroundActivity.class);
            intent.putExtra("needauthor", needAuthor);
            intent.putExtra("originUrl", originUrl);
            intent.putExtra("backDropUrl", backDropUrl);
            intent.putExtra("authorUrl", authorUrl);
            intent.putExtra("title", title);
            intent.putExtra("authorName", authorName);
            intent.putExtra("type", type);
            // The list must really be Serializable; otherwise the cast throws, and that exception,
            // like a failing startActivity, is caught and printed, so no screen opens.
            intent.putExtra("categoryList", (Serializable) categoryList);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //開始輪播
        if (banner != null) {
            // banner is null before binding and after unbind, so the check avoids calling start on
            // null.
            banner.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stop();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        feedPresenter = getPresenter();
    }

    /**
     * Only the left inset is changed. The spanCount argument is not kept, and the odd/even test
     * below assumes two columns.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spacing; // Spacing in pixels

        public SpacingDecoration(int spanCount, int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = layoutParams.getSpanIndex();

            // In the two-column grid, span 1 is the right column: with spacing 30 its items get
            // left = 15, while span-0 items keep zero offsets.
            if (spanIndex % 2 != 0) {
                outRect.left = spacing / 2;
            }
        }
    }
}
