/*
 * Binds BackgroundActivity's five view fields and its pick button, and undoes that in unbind. The
 * constructor looks each view up in the source tree and stores it on the target; unbind nulls
 * those fields, the target and the click listener.
 */
package com.welvanor.album.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cherry.cn.R;

/**
 * Wires the views and the pick button of BackgroundActivity.
 */
public class BackgroundActivity_ViewBinding implements Unbinder {
  public BackgroundActivity target;

  public View pickView;

  @UiThread
  public BackgroundActivity_ViewBinding(final BackgroundActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is missing or the view
    // has another type.
    target.ivOrigin = Utils.findRequiredViewAsType(source, R.id.iv_origin, "field 'ivOrigin'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutAuthor = Utils.findRequiredView(source, R.id.layout_author, "field 'layoutAuthor'");
    target.ivAuthor = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'ivAuthor'", ImageView.class);
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tvAuthorName'", TextView.class);
    pickView = Utils.findRequiredView(source, R.id.btn_pick, "method 'onClick'");
    // The debouncing listener drops a click that comes right after another, so one quick double
    // tap does not open the picker twice.
    pickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOrigin = null;
    target.tvTitle = null;
    target.layoutAuthor = null;
    target.ivAuthor = null;
    target.tvAuthorName = null;

    pickView.setOnClickListener(null);
    pickView = null;
  }
}
