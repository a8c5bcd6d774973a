/*
 * Feeds a two-column staggered list of models and materials to a RecyclerView. Items are appended
 * with addItems or reordered with moveLastToFront, and each of these redraws the whole list.
 * onBindViewHolder sizes each image to half the screen width less spacing and picks its height by
 * element type. It then loads a rounded thumbnail with Glide and forwards taps to the listener set
 * with setOnItemClickListener.
 */
package com.welvanor.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cherry.cn.R;
import com.welvanor.common.entity.BaseFallsEntity;
import com.welvanor.common.entity.FallsMeterial;
import com.welvanor.common.entity.FallsModel;

import app.helper.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流列表适配器
 */
public class FallsViewAdapter extends RecyclerView.Adapter<FallsViewAdapter.MyViewHolder>{
    public Context context;
    /**
     * The Context is also kept strongly in context, and onCreateViewHolder casts it to Activity,
     * so the adapter must be built with an Activity.
     */
    public WeakReference<Context> contextRef;
    public List<BaseFallsEntity> items;
    public FallsViewAdapter(Context context) {
        super();
        contextRef = new WeakReference<Context>(context);
        this.context = contextRef.get();
        items = new ArrayList<BaseFallsEntity>();
    }

    public void addItems(List<BaseFallsEntity> fallsItems) {
        items.addAll(fallsItems);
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
        Log.i("zqtest", "onCreateViewHolder111");
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.app_adapter_falls_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        Log.i("zqtest", "onBindViewHolder1111");
        BaseFallsEntity entity = items.get(position);
        String elementType = entity.getElementType();
        int fallsInternalWidth = DensityUtils.dpToPx(context, 42);
        int screeWidth = DensityUtils.getScreenWidth(context);
        // This is half the screen after 42 dp of spacing; e.g. a 1080 px screen at density 3 gives
        // (1080 - 126) / 2 = 477 px.
        int modelWidth = (screeWidth - fallsInternalWidth) / 2;
        int modelHeight = 0;
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(20));
        // An element type other than "model" or "material" sets no size and loads nothing, so a
        // recycled holder keeps its previous image.
        switch (elementType) {
            case "model":
                // Models use a fixed 159:212 aspect; with the 477 px width above, 636 * 477 / 477
                // gives a height of 636 px.
                modelHeight = DensityUtils.dpToPx(context, 212) * modelWidth / DensityUtils.dpToPx(context, 159);
                LinearLayout.LayoutParams modelLayoutParams = new LinearLayout.LayoutParams(modelWidth, modelHeight);
                myViewHolder.ivElement.setLayoutParams(modelLayoutParams);
                Log.i("zqtest", "((FallsModel)(entity)).getThumbUrl()"+((FallsModel)(entity)).getThumbUrl());
                Glide.with(context).load(((FallsModel)(entity)).getThumbUrl()).apply(options).into(myViewHolder.ivElement);
                break;
            case "material":
                int materialWidth = modelWidth;
                // Materials keep their own aspect ratio; a 600 x 800 source at width 477 gives 800
                // * 477 / 600 = 636 px, with integer division rounding down.
                int materialHeight = ((FallsMeterial)entity).getHeight() * materialWidth / ((FallsMeterial)entity).getWidth();
                Log.i("zqtest", "((FallsMeterial)entity).getWidth() = " + ((FallsMeterial)entity).getWidth());
                Log.i("zqtest", "((FallsMeterial)entity).getHeight() = " + ((FallsMeterial)entity).getHeight());
                Log.i("zqtest", "meterial width = " + modelWidth);
                Log.i("zqtest", "meterial height = " + materialHeight);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(materialWidth, materialHeight);
                myViewHolder.ivElement.setLayoutParams(layoutParams);
                Log.i("zqtest", "((FallsMeterial)(entity)).getUrls().getThumbUrl()"+((FallsMeterial)(entity)).getUrls().getThumbUrl());
                Glide.with(context).load(((FallsMeterial) entity).getUrls().getThumbUrl()).apply(options).into(myViewHolder.ivElement);
                break;
        }
        // The listener uses the position captured at bind time and reads the item at click time.
        // It therefore relies on every list change calling notifyDataSetChanged, so that rows are
        // rebound.
        myViewHolder.ivElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, items.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnFallsItemClickListener {
        void onItemClick(View view, BaseFallsEntity imgsEntity, int position);
    }
    public OnFallsItemClickListener itemClickListener;
    public void setOnItemClickListener(OnFallsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Moves the last countOfOrigin items to the front, keeping their order. For [A, B, C, D, E]
     * and 2, E moves first, giving [E, A, B, C, D], then D moves, giving [D, E, A, B, C]. Nothing
     * happens unless the list holds more items than countOfOrigin.
     */
    public void moveLastToFront(int countOfOrigin) {
        if(items.size() <= countOfOrigin) {
            return;
        }
        for (int i = 0;i<countOfOrigin;i++) {
            BaseFallsEntity baseFallsEntity = items.remove(items.size()-1);
            items.add(0, baseFallsEntity);
        }
        notifyDataSetChanged();
    }
}
