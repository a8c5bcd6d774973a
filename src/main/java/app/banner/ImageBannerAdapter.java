/*
 * Shows a banner carousel of images: each BannerBean's getBanner() value is loaded by Glide into a
 * full-size, center-cropped ImageView made for each holder. The list goes to the BannerAdapter
 * superclass, and its elements are also copied into a private ArrayList. The context passed in is
 * wrapped in a WeakReference and then read straight back into a strong field, which onBindView
 * hands to Glide.
 */
package app.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvanor.common.entity.ModelEntity;
import com.youth.banner.adapter.BannerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * banner图片显示类
 */
public class ImageBannerAdapter extends BannerAdapter<ModelEntity.BannerBean, ImageBannerAdapter.ImageHolder> {
    private Context context;
    private WeakReference<Context> contextRef;
    private List<ModelEntity.BannerBean> bannerList = new ArrayList<>();

    /**
     * bannerList传入新的数据数组
     */
    public ImageBannerAdapter(List<ModelEntity.BannerBean> bannerList, Context context) {
        super(bannerList);
        contextRef = new WeakReference<>(context);
        // A null or empty list leaves bannerList as an empty new list, so this field is never
        // null.
        if (bannerList != null && !bannerList.isEmpty()) {
            this.bannerList.addAll(bannerList);
        }
        // The strong field is read right after the weak reference is made, so it holds the same
        // context that was passed in for as long as the adapter lives.
        this.context = contextRef.get();
    }

    @Override
    public void onBindView(ImageHolder holder, ModelEntity.BannerBean data, int position, int size) {
        // Recycled holders keep their ImageView, and Glide.into replaces any earlier request on
        // that view, so one view never gets a stale image.
        Glide.with(context).load(data.getBanner()).into(holder.imageView);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    /**
     * The holder only keeps the ImageView, so onBindView can reach it without any view lookup.
     */
    protected class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
