/*
 * Connects ShareActivity's annotated fields and its click handler to the views of its layout, and
 * later undoes that. The constructor finds each view by id and casts it to the field's type. It
 * sets debouncing click listeners on the share button, back icon and done text, all of which
 * forward to onShareClick. The clickable views are kept so that unbind can detach those listeners
 * and clear the activity's fields.
 */
package com.welvanor.album.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cherry.cn.R;

public class ShareActivity_ViewBinding implements Unbinder {
  public ShareActivity target;

  public View btnShareView;

  public View ivBackView;

  public View tvDoneView;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarShare = Utils.findRequiredViewAsType(source, R.id.toolbar_share, "field 'toolbarShare'", Toolbar.class);
    // The description string names the field and method that use this id, and it appears in the
    // error raised when the layout lacks it.
    view = Utils.findRequiredView(source, R.id.btn_share_share, "field 'btnShare' and method 'onShareClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share_share, "field 'btnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick(v);
      }
    });
    target.ivSaveImg = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivSaveImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onShareClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick(v);
      }
    });
    // tv_done gets only a listener, no field, so the activity never holds a reference to it.
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onShareClick'");
    tvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // Unbinding may happen once; clearing target first makes a second call fail here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarShare = null;
    target.btnShare = null;
    target.ivSaveImg = null;
    target.iv_back = null;

    // Detaching the listeners drops the anonymous classes through which the views keep the
    // activity reachable.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}
