/*
 * Recycler adapter that lists group titles in a fixed row layout. A tap finds the group at the
 * holder's current adapter position and hands that group's stored position, not the adapter index,
 * to the listener. The title is set on each bind, while the row view and title view are looked up
 * once per holder.
 */
package app.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cherry.cn.R;

import app.model.GroupName;

import java.util.List;

public class GroupNameAdapter extends RecyclerView.Adapter<GroupNameAdapter.GroupViewHolder> {

    public OnGroupClickListener listener;
    public final List<GroupName> groups;

    public interface OnGroupClickListener {
        void onItemClick(int position);
    }

    public GroupNameAdapter(List<GroupName> groups,int layoutRes) {
        this.groups = groups;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.app_recycle_item_group_name, parent, false);

        GroupViewHolder holder = new GroupViewHolder(view);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("GroupNameAdapter", "onClick: adapter");
                // Read at tap time, since holders are recycled across rows.
                int position = holder.getAdapterPosition();
                GroupName group = groups.get(position);
                // Reports the model's own position, which can differ from the row index: a group
                // with position 5 shown at row 0 reports 5.
                listener.onItemClick(group.getPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        GroupName group = groups.get(position);
        holder.nameText.setText(group.getTitle());
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void setListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView nameText;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            // The row layout must provide tv_item_group_name.
            nameText = itemView.findViewById(R.id.tv_item_group_name);
        }
    }
}
