/*
 * Builds the recommendation list. initData asks LocalFallsLoader to load its default and shuffled
 * data, and bindViews registers the fragment on the default EventBus. Each non-empty category list
 * posted there becomes one RecommondItemView row per category, appended to layoutContent. Tapping
 * an image in a row opens the background screen through HomeFragment.startBackgroundActivity,
 * which receives the whole posted list.
 */
package com.welvanor.album.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cherry.cn.R;
import com.welvanor.album.view.recommondview.RecommondItemView;
import com.welvanor.common.entity.ModelEntity;

import app.base.fragment.BaseFragment;
import app.edit.presenter.LocalFallsLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页推荐fragment
 */
public class RecommendFragment extends BaseFragment<LocalFallsLoader> {

    /**
     * The same object getPresenter returns, assigned in initData.
     */
    public LocalFallsLoader loader;
    /**
     * Kept from bindViews; nothing shown reads it.
     */
    public View rootView;
    @BindView(R.id.layout_content)
    public LinearLayout layoutContent;


    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_recommend_layout;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        Log.i("RecommendFragment", "bindUI is called");
        rootView = view;

        Log.i("zqtest", "bindUI");

        //注册EventBus
        EventBus.getDefault().register(this);

    }

    @Override
    public LocalFallsLoader createPresenter() {
        return new LocalFallsLoader();
    }

    @Subscribe
    public void onEvent(List<ModelEntity.ModelCategory> categories) {

        // An empty post changes nothing; a non-empty post adds rows after any already shown rather
        // than replacing them.
        if (categories.isEmpty()) {
            return;
        }

        for (int i = 0; i < categories.size(); i++) {

            RecommondItemView recommondItemView = new RecommondItemView(getContext());
            recommondItemView.bindCategory(categories.get(i));
            recommondItemView.setOnItemClickListener(new RecommondItemView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, ModelEntity.ModelCategory modelCategory, ModelEntity.ImgsEntity imgsEntity, int position) {
                    // A tap without a category or an image does nothing.
                    if (modelCategory != null && imgsEntity != null) {
                        // Passes the whole posted list, not only the tapped category, as the
                        // category list.
                        HomeFragment.startBackgroundActivity(getActivity(),
                                "model",
                                imgsEntity.getOrigin(),
                                imgsEntity.getBackdrop(),
                                modelCategory.getName(),
                                "",
                                "",
                                false,
                                categories);
                    }
                }
            });
            layoutContent.addView(recommondItemView);
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {

        // The rows themselves come from the category list FallsPresenter posts, through onEvent.
        loader = getPresenter();
        // Defaults are requested before the shuffled set.
        loader.loadDefaults();
        loader.loadShuffled();
    }
}
