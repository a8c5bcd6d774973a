/*
 * Binds the main screen's views into a MainActivity and sends clicks on the two tab layouts and
 * the settings icon to its onViewClicked method, then undoes all of it in unbind. The constructor
 * looks up each view by id under the source view, casts it to the expected type and stores it in
 * the activity's fields. unbind clears those fields and the three click listeners, and it may run
 * only once for each binding.
 */
package com.welvanor.album.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cherry.cn.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * This field and the two below keep the clickable views so unbind can remove their listeners
   * after the activity's fields are cleared.
   */
  public View tabHotView;

  public View tabRecommondView;

  public View settingView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing under source or the view has another type; the quoted text names
    // the field in that error.
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_fragment_view_pager, "field 'mainViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.layout_tab_hot, "field 'tabHotLayout' and method 'onViewClicked'");
    target.tabHotLayout = Utils.castView(view, R.id.layout_tab_hot, "field 'tabHotLayout'", RelativeLayout.class);
    tabHotView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap leads to one onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three listeners share this method and pass the clicked view so it can tell which
        // view fired.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tab_recommond, "field 'tabRecommondLayout' and method 'onViewClicked'");
    target.tabRecommondLayout = Utils.castView(view, R.id.layout_tab_recommond, "field 'tabRecommondLayout'", RelativeLayout.class);
    tabRecommondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTabHot = Utils.findRequiredViewAsType(source, R.id.tv_tag_hot, "field 'tvTabHot'", TextView.class);
    target.tvTabRecommond = Utils.findRequiredViewAsType(source, R.id.tv_tag_recommond, "field 'tvTabRecommond'", TextView.class);
    target.ivTabHot = Utils.findRequiredViewAsType(source, R.id.iv_icon_hot_secleted, "field 'ivTabHot'", ImageView.class);
    target.ivTabRecommond = Utils.findRequiredViewAsType(source, R.id.iv_icon_recommond_secleted, "field 'ivTabRecommond'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainViewPager = null;
    target.tabHotLayout = null;
    target.tabRecommondLayout = null;
    target.tvTabHot = null;
    target.tvTabRecommond = null;
    target.ivTabHot = null;
    target.ivTabRecommond = null;
    target.ivSetting = null;

    // Each anonymous listener holds the activity, so removing it stops the view from keeping the
    // activity reachable.
    tabHotView.setOnClickListener(null);
    tabHotView = null;
    tabRecommondView.setOnClickListener(null);
    tabRecommondView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
