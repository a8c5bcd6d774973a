/*
 * Fills a recommendation row holder's ivElement from the row view and clears it on unbind.
 */
package com.welvanor.album.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cherry.cn.R;

public class RecommendItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public RecommendItemAdapter.MyViewHolder target;

  @UiThread
  public RecommendItemAdapter$MyViewHolder_ViewBinding(RecommendItemAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Fails with a message naming ivElement if the row layout lacks iv_element.
    target.ivElement = Utils.findRequiredViewAsType(source, R.id.iv_element, "field 'ivElement'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItemAdapter.MyViewHolder target = this.target;
    // target is cleared on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivElement = null;
  }
}
