/*
 * Shows a list of image thumbnails from ModelEntity.ImgsEntity entries in a RecyclerView. The list
 * starts as a copy of the constructor's items and grows through addItems. Each bound row loads its
 * thumbnail with rounded corners. Taps are reported, with the tapped entry and its position, to
 * the listener set by setOnItemClickListener.
 */
package com.welvanor.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cherry.cn.R;
import com.welvanor.common.entity.ModelEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecommendItemAdapter extends RecyclerView.Adapter<RecommendItemAdapter.MyViewHolder> {
    public WeakReference<Context> contextRef;
    public Context context;
    public List<ModelEntity.ImgsEntity> items;
    public RecommendItemAdapter(Context context, List<ModelEntity.ImgsEntity> items) {
        super();
        // The adapter owns its own list, so later changes to the caller's list are not seen; a
        // null or empty input leaves it empty.
        this.items = new ArrayList<ModelEntity.ImgsEntity>();
        contextRef = new WeakReference<Context>(context);
        this.context = contextRef.get();
        if(items!=null && !items.isEmpty()){
            this.items.addAll(items);
        }
    }

    public void addItems(List<ModelEntity.ImgsEntity> imgslist) {
        // Appends and redraws every row, which also refreshes the positions the click listeners
        // captured.
        items.addAll(imgslist);
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_element)
        public ImageView ivElement;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Log.i("zqtest","onCreateViewHolder");
        // Casts the stored context to Activity, so the adapter must be created with one.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.app_adapter_recommend_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        Log.i("zqtest", "onBindViewHolder");
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(20));
        // Loading through the application context ties the request to the application's lifecycle
        // rather than the activity's.
        Glide.with(context.getApplicationContext()).load(items.get(position).getThumb()).apply(options).into(myViewHolder.ivElement);
        myViewHolder.ivElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
                if(itemClickListener!=null){
                    Log.i("zqtest", "imgslist.get(position).getThumb();"+items.get(position).getThumb());
                    itemClickListener.onItemClick(view, items.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnRecommendItemClickListener {
        void onItemClick(View view, ModelEntity.ImgsEntity imgsEntity, int position);
    }
    public OnRecommendItemClickListener itemClickListener;
    public void setOnItemClickListener(OnRecommendItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
