/*
 * Shows one category as a titled horizontal strip of images. Each constructor first inflates the
 * layout into this view and stores the context, then initViews finds the inflated views and wires
 * a horizontal RecyclerView to an adapter that starts with no items, so the two calls must stay in
 * that order. bindCategory sets the name, empties the adapter and refills it through setImages.
 * Image clicks from the adapter are forwarded to the outer listener together with the bound
 * category.
 */
package com.welvanor.album.view.recommondview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cherry.cn.R;
import com.welvanor.album.adapter.RecommendItemAdapter;
import com.welvanor.common.entity.ModelEntity;

import java.util.List;

public class RecommondItemView extends LinearLayout {
    public RecyclerView modelList;
    public RecommendItemAdapter adapter;
    public Context context;
    public ModelEntity.ModelCategory category;
    public TextView categoryName;
    public OnItemClickListener itemClickListener;

    public RecommondItemView(Context context) {
        super(context);
        inflateLayout(context);
        initViews();
    }

    public RecommondItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        initViews();
    }

    public RecommondItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        initViews();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which is
     * what lets initViews find them; the stored context is later used for the layout manager and
     * the adapter.
     */
    public final void inflateLayout(Context context) {
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.app_recommend_item_layout, this, true);
    }

    public final void initViews() {
        categoryName = findViewById(R.id.tv_category_name);
        modelList = findViewById(R.id.rv_recommond_model_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        modelList.setLayoutManager(layoutManager);

        // The adapter starts with null data, so the strip is empty until bindCategory or setImages
        // supplies images.
        adapter = new RecommendItemAdapter(context, null);
        modelList.setAdapter(adapter);
        // The category is read when the click happens, so a click reports whichever category was
        // bound most recently.
        adapter.setOnItemClickListener(new RecommendItemAdapter.OnRecommendItemClickListener() {
            @Override
            public void onItemClick(View view, ModelEntity.ImgsEntity data, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, category, data, position);
                }
            }
        });
    }

    /**
     * A null category returns early, leaving the previous name and images on screen.
     */
    public void bindCategory(ModelEntity.ModelCategory category) {
        if (category == null) {
            return;
        }
        this.category = category;
        categoryName.setText(category.getName());
        // A row bound again, e.g. when recycled, drops the previous category's images first.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        setImages(category.getImgs());
    }

    public void setImages(List<ModelEntity.ImgsEntity> list) {
        // A null or empty list adds nothing, so a bound category without images ends up as an
        // empty strip after bindCategory's clear.
        if (adapter != null && list != null && !list.isEmpty()) {
            Log.i("zqtest","list.size" + list.size());
            adapter.addItems(list);
        }
    }

    /**
     * Same data as the adapter's click callback, plus the category this row is showing.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ModelEntity.ModelCategory category, ModelEntity.ImgsEntity data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
