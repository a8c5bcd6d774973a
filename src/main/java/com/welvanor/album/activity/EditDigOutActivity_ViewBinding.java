/*
 * Binds the edit screen's layout views into EditDigOutActivity's public fields and routes its four
 * buttons to onClick. The constructor looks up every view by id in the source view and stores the
 * clickable ones so their listeners can be detached later. unbind reverses this once: it clears
 * the activity's fields and the listeners, and a second call throws.
 */
package com.welvanor.album.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cherry.cn.R;
import com.welvanor.album.view.segimageview.MaskImageView;

public class EditDigOutActivity_ViewBinding implements Unbinder {
  public EditDigOutActivity target;

  /**
   * These four clickable views are kept only so unbind can remove their listeners.
   */
  public View brushView;

  public View eraserView;

  public View closeView;

  public View saveView;

  /**
   * findRequiredView fails if an id is absent from the layout. The quoted field and method names
   * go into that error's message.
   */
  @UiThread
  public EditDigOutActivity_ViewBinding(final EditDigOutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_brush, "field 'btnBrush' and method 'onClick'");
    target.btnBrush = Utils.castView(view, R.id.btn_brush, "field 'btnBrush'", ImageView.class);
    brushView = view;
    // The debouncing listener drops clicks that follow too quickly after another one, then
    // forwards the click to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvBrush = Utils.findRequiredViewAsType(source, R.id.tv_brush, "field 'tvBrush'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_eraser, "field 'btnEraser' and method 'onClick'");
    target.btnEraser = Utils.castView(view, R.id.btn_eraser, "field 'btnEraser'", ImageView.class);
    eraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvEraser = Utils.findRequiredViewAsType(source, R.id.tv_eraser, "field 'tvEraser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views with no click handler only need lookup and a type cast into the activity's fields.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBackground'", ImageView.class);
    target.ivOrigin = Utils.findRequiredViewAsType(source, R.id.iv_origin, "field 'ivOrigin'", ImageView.class);
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_dig_out, "field 'ivMask'", MaskImageView.class);
    target.btnCompare = Utils.findRequiredViewAsType(source, R.id.btn_compare, "field 'btnCompare'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: it is nulled at once, so a repeated unbind hits the
    // exception.
    EditDigOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBrush = null;
    target.tvBrush = null;
    target.btnEraser = null;
    target.tvEraser = null;
    target.btnClose = null;
    target.btnSave = null;
    target.seekBar = null;
    target.ivBackground = null;
    target.ivOrigin = null;
    target.ivMask = null;
    target.btnCompare = null;
    target.progressBar = null;
    target.ivResult = null;

    // Detaching the listeners means the views stop calling into the unbound activity.
    brushView.setOnClickListener(null);
    brushView = null;
    eraserView.setOnClickListener(null);
    eraserView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
