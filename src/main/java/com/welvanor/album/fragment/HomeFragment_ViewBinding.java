/*
 * Binds HomeFragment's views from the inflated layout. It looks up each required view by id,
 * assigns the banner, refresh, scroll and list fields on the target, and sends clicks on the
 * banner, background-replace and freedom-puzzle views to target.onClick through debouncing
 * listeners. unbind undoes all of this once; calling it a second time throws.
 */
package com.welvanor.album.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cherry.cn.R;
import com.welvanor.album.view.refreshview.RefreshView;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  /**
   * These three views are kept so that unbind can remove their click listeners.
   */
  public View bannerView;

  public View backgroundReplaceView;

  public View freedomPuzzleView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text describes the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.banner, "field 'banner' and method 'onClick'");
    // Checks that the found view is a Banner before assigning it to the target.
    target.banner = Utils.castView(view, R.id.banner, "field 'banner'", Banner.class);
    bannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", RefreshView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.feeds_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // This view has no target field; only its click is wired.
    view = Utils.findRequiredView(source, R.id.iv_background_replace, "method 'onClick'");
    backgroundReplaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_freedom_puzzle, "method 'onClick'");
    freedomPuzzleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.refreshView = null;
    target.nestedScrollView = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from keeping the cleared target reachable.
    bannerView.setOnClickListener(null);
    bannerView = null;
    backgroundReplaceView.setOnClickListener(null);
    backgroundReplaceView = null;
    freedomPuzzleView.setOnClickListener(null);
    freedomPuzzleView = null;
  }
}
