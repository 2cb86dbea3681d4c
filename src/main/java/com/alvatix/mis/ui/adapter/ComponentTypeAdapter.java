/*
 * Lists component types in a RecyclerView, with each row showing one type's name. The constructor
 * fills the adapter's own ArrayList, and updateComponentTypeList replaces its contents and redraws
 * every row. A row click reports the row's current adapter position to the registered
 * ItemClickListener, which indexes the list most recently passed in.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.entity.ComponentType;

import java.util.ArrayList;
import java.util.List;

public class ComponentTypeAdapter extends RecyclerView.Adapter<ComponentTypeAdapter.ComponentTypeHolder> {

    private Context mContext;
    private ItemClickListener mItemClickListener;
    private List<ComponentType> mList;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Copies the entries into the adapter's own list. A null argument throws from addAll.
     */
    public ComponentTypeAdapter(Context context, List<ComponentType> list) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        this.mList.addAll(list);
    }

    @NonNull
    @Override
    public ComponentTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_component_type, parent, false);
        return new ComponentTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComponentTypeHolder holder, int position) {
        // A fresh click listener is attached on each bind and replaces the one left from this
        // holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    // The position is read at click time, so it reflects moves since binding and
                    // can be RecyclerView.NO_POSITION for a row being removed. The listener must
                    // be set before any click arrives.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        ComponentType type = mList.get(position);
        // A null entry shows an empty title instead of keeping the text from the holder's previous
        // row.
        String title = "";
        if (type != null) {
            title = type.getName();
        }
        holder.mTvTitle.setText(title);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ComponentTypeHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;

        public ComponentTypeHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void updateComponentTypeList(List<ComponentType> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
}
