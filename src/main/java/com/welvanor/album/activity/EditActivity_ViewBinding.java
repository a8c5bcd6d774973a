/*
 * Binds EditActivity's four view fields and routes both the back and save buttons to its single
 * onClick, which tells them apart by view id. unbind reverses this: it clears the target, nulls
 * every bound field and removes both click listeners; a second call throws.
 */
package com.welvanor.album.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cherry.cn.R;
import com.welvanor.album.view.StickerView;
import com.welvanor.album.view.bottomeditview.BottomEditView;

/**
 * Wires the views and click handlers of EditActivity.
 */
public class EditActivity_ViewBinding implements Unbinder {
  public EditActivity target;

  public View backView;

  public View saveView;

  @UiThread
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is missing or the view
    // has another type, including the custom StickerView and BottomEditView classes.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.bottomEditView = Utils.findRequiredViewAsType(source, R.id.bottom_edit_view, "field 'bottomEditView'", BottomEditView.class);
    backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // Debounced, so a rapid second tap on back or save is dropped rather than finishing twice or
    // saving twice.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    saveView = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    saveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the check above catches any later call.
    this.target = null;

    target.ivBackground = null;
    target.stickerView = null;
    target.progressBar = null;
    target.bottomEditView = null;

    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
