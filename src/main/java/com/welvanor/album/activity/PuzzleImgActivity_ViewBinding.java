/*
 * Binds PuzzleImgActivity's collage view and routes its save button to onClick; unbind clears both
 * and throws if called twice.
 */
package com.welvanor.album.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cherry.cn.R;

/**
 * Wires the collage view and the save button of PuzzleImgActivity.
 */
public class PuzzleImgActivity_ViewBinding implements Unbinder {
  public PuzzleImgActivity target;

  public View saveView;

  @UiThread
  public PuzzleImgActivity_ViewBinding(final PuzzleImgActivity target, View source) {
    this.target = target;

    target.ivPuzzle = Utils.findRequiredViewAsType(source, R.id.iv_puzzle, "field 'ivPuzzle'", ImageView.class);
    saveView = Utils.findRequiredView(source, R.id.btn_puzzle_save, "method 'onClick'");
    // The debouncing listener drops a tap that follows right after another, so one quick double
    // tap does not start two saves.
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
    PuzzleImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.ivPuzzle = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
