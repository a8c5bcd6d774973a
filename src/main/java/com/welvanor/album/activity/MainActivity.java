/*
 * Runs the main screen: a two-page pager whose header tabs stay in sync with it, plus a settings
 * popup. initData fills the fragments list that the pager adapter in bindUI reads, and bindUI also
 * creates the PopupWindow that showSettingPopup later fills. A page swipe updates the tab style
 * through onPageSelected, and a tab tap moves the pager and sets the style directly. As
 * PuzzleSelectorActivity's callback, onResult forwards picked photos to PuzzleImgActivity along
 * with a save directory.
 */
package com.welvanor.album.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.cherry.cn.R;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.PuzzleSelectorActivity;
import com.welvanor.album.fragment.HomeFragment;
import com.welvanor.album.fragment.RecommendFragment;

import app.util.AnalyticsHelper;
import app.base.activity.BaseActivity;
import app.edit.presenter.PermissionPresenter;
import app.helper.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<PermissionPresenter> implements PuzzleSelectorActivity.Callback {

    @BindView(R.id.tv_tag_hot)
    public TextView tvTabHot;
    @BindView(R.id.iv_icon_hot_secleted)
    public ImageView ivTabHot;

    @BindView(R.id.layout_tab_hot)
    public RelativeLayout tabHotLayout;
    @BindView(R.id.main_fragment_view_pager)
    public ViewPager mainViewPager;
    @BindView(R.id.tv_tag_recommond)
    public TextView tvTabRecommond;
    @BindView(R.id.iv_icon_recommond_secleted)
    public ImageView ivTabRecommond;
    @BindView(R.id.layout_tab_recommond)
    public RelativeLayout tabRecommondLayout;
    @BindView(R.id.iv_setting)
    public ImageView ivSetting;


    /**
     * Created in bindUI and reused on every open; showSettingPopup relies on it already existing.
     */
    public PopupWindow popupWindow;
    /**
     * Index 0 is HomeFragment, matched by the hot tab, and index 1 is RecommendFragment, matched
     * by the recommend tab.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Static helpers that let the anonymous listeners reach this activity's tab style and popup.
     */
    public static void setTabSelected(MainActivity context, boolean hot) {
        context.updateTabStyle(hot);
    }

    public static PopupWindow getPopupWindow(MainActivity context) {
        return context.popupWindow;
    }

    /**
     * true highlights the hot tab and false the recommend tab. The selected tab gets the big text
     * size, the pressed color and a visible indicator. The other tab's indicator is INVISIBLE
     * rather than GONE, so it keeps its space in the header.
     */
    public final void updateTabStyle(boolean hot) {
        if (hot) {
            tvTabHot.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.app_main_tab_text_size_big));
            tvTabHot.setTextColor(getResources().getColor(R.color.app_home_tag_text_pressed));
            tvTabRecommond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.app_main_tab_text_size_small));
            tvTabRecommond.setTextColor(getResources().getColor(R.color.app_home_tag_text_normal));
            ivTabHot.setVisibility(View.VISIBLE);
            ivTabRecommond.setVisibility(View.INVISIBLE);
        } else {
            tvTabHot.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.app_main_tab_text_size_small));
            tvTabHot.setTextColor(getResources().getColor(R.color.app_home_tag_text_normal));
            tvTabRecommond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.app_main_tab_text_size_big));
            tvTabRecommond.setTextColor(getResources().getColor(R.color.app_home_tag_text_pressed));
            ivTabHot.setVisibility(View.INVISIBLE);
            ivTabRecommond.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public PermissionPresenter createPresenter() {
        return new PermissionPresenter();
    }


    public final void showSettingPopup() {
        // The content is re-inflated on each open, so the click listeners below are attached to
        // fresh views every time.
        popupWindow.setContentView(LayoutInflater.from(MainActivity.this).inflate(R.layout.app_pop_window_layout, null));
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Drops down from the settings icon, shifted 100 pixels to the left.
        popupWindow.showAsDropDown(ivSetting,-100,0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        TextView tvLoginPolice = popupWindow.getContentView().findViewById(R.id.tv_privacy_police);
        TextView tvAbout = popupWindow.getContentView().findViewById(R.id.tv_about);
        TextView tvUserPolice = popupWindow.getContentView().findViewById(R.id.tv_user_police);
        tvLoginPolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra.url",
                        Uri.parse("https://docs.example/app/privacy.html").toString());
                startActivity(intent);
                getPopupWindow(MainActivity.this).dismiss();
            }
        });
        tvUserPolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra.url",
                        Uri.parse("https://docs.example/app/terms.html").toString());
                startActivity(intent);
                getPopupWindow(MainActivity.this).dismiss();
            }
        });
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_main_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        //fragment pager
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        mainViewPager.setAdapter(fragmentPagerAdapter);
        mainViewPager.setCurrentItem(0);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 maps to the hot tab; every other position maps to the recommend tab.
                if (position == 0) {
                    setTabSelected(MainActivity.this, true);
                } else {
                    setTabSelected(MainActivity.this, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        AnalyticsHelper.logEvent("App_Open");
        // showSettingPopup relies on this instance, so the popup cannot be shown before bindUI has
        // run.
        popupWindow = new PopupWindow(MainActivity.this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //权限申请
        getPresenter().requestPermissions();
        // The order here sets the page order in the pager, which must match the 0 and 1 indexes
        // used in onViewClicked and onPageSelected.
        fragments.add(new HomeFragment());
        fragments.add(new RecommendFragment());
    }

    @Override
    public void onResult(ArrayList<Photo> resultPhotos) {
        //传入结果，若耗时操作，建议显示Loading框，且新建线程处理
        PuzzleImgActivity.startWithPhotos(this, resultPhotos,
                Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + Environment.DIRECTORY_PICTURES + "/" + this.getString(R.string.app_name),
                "IMG",
                16,
                false,
                Setting.imageEngine
        );

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs screen width, height and status bar height for diagnostics only.
        Log.i("zqtest","screen width" + DensityUtils.getScreenWidth(getApplicationContext()));
        Log.i("zqtest","screen height" + DensityUtils.getScreenHeight(getApplicationContext()));
        Log.i("zqtest","screen dimensy"+ DensityUtils.getStatusBarHeight(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.layout_tab_hot, R.id.layout_tab_recommond, R.id.iv_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_tab_hot:
                // The pager switches without animation. The style is also set here directly; when
                // the page actually changes, onPageSelected applies the same style again.
                mainViewPager.setCurrentItem(0, false);
                updateTabStyle(true);
                break;
            case R.id.layout_tab_recommond:
                mainViewPager.setCurrentItem(1, false);
                updateTabStyle(false);
                break;
            case R.id.iv_setting:
                showSettingPopup();
                break;
        }
    }
}
