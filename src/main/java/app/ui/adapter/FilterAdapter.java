/*
 * Recycler adapter that shows filter items in a layout chosen by the caller, each row holding an
 * image and a name. Items typed background load their image by using the name as a source through
 * Glide, while the others use the icon resource. A tap on a row looks up the item at the holder's
 * current position and passes the row view and that item to the listener given through
 * setListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cherry.cn.R;

import app.model.FilterItem;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    public OnFilterClickListener listener;
    public final List<FilterItem> items;
    public final int layoutRes;
    public boolean showName ;
    public Context context;

    public interface OnFilterClickListener {
        void onItemClick(View view,FilterItem item);
    }

    public FilterAdapter(List<FilterItem> items, int layoutRes,Context context) {
        // Sets both display flags to true by default, so names are shown.
        this(items, layoutRes,true,true,context);
    }

    public FilterAdapter(List<FilterItem> items, int layoutRes,boolean showFilterDes,boolean showName,Context context) {
        this.items = items;
        this.layoutRes = layoutRes;
        this.showName = showName;
        this.context = context;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(layoutRes, parent, false);

        FilterViewHolder holder = new FilterViewHolder(view);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than at creation, because a holder is
                // reused for different rows.
                int position = holder.getAdapterPosition();
                FilterItem item = items.get(position);
                listener.onItemClick(view,item);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        FilterItem item = items.get(position);

        if("background".equals(item.getType())){
            // Here the name serves as the image source, for example a path or address string.
            Glide.with(context).load(item.getName()).into(holder.imageView);
        }else{
            holder.imageView.setImageResource(item.getIconRes());
        }

        holder.nameText.setText(item.getName());

        // This only hides the name; when showName is true, the layout's own visibility applies.
        if (!showName) {
            holder.nameText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView nameText;
        public ImageView imageView;

        /**
         * Any layout passed as layoutRes must contain the tv_filter_name and iv_filter_image views
         * that binding writes to.
         */
        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            nameText = itemView.findViewById(R.id.tv_filter_name);
            imageView = itemView.findViewById(R.id.iv_filter_image);
        }
    }
}
