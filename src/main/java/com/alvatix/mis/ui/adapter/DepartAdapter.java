/*
 * Lists child departments in a RecyclerView with one title per row, reusing the item_depart layout
 * that the contact search list also uses for department rows. The constructor copies the entries,
 * and updateDepartList replaces them and redraws every row. A row click hands the row's current
 * adapter position to the ItemClickListener. That position indexes the list most recently passed
 * in, so the caller resolves it against that same order.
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
import com.alvatix.mis.dto.DepartResult;

import java.util.ArrayList;
import java.util.List;

public class DepartAdapter extends RecyclerView.Adapter<DepartAdapter.DepartHolder> {

    private Context mContext;
    private ItemClickListener mItemClickListener;
    private List<DepartResult.ChildrenBean> mList;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Copies the entries into the adapter's own list. A null argument throws from addAll.
     */
    public DepartAdapter(Context context, List<DepartResult.ChildrenBean> list) {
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
    public DepartHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_depart, parent, false);
        return new DepartHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartHolder holder, int position) {
        // A new listener replaces the one from this holder's previous binding each time the holder
        // is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    // The position is read at click time, so it can differ from the bound position
                    // or be RecyclerView.NO_POSITION for a row being removed.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        DepartResult.ChildrenBean depart = mList.get(position);
        // A null entry leaves the title showing whatever it held before.
        if (depart != null) {
            holder.mTvTitle.setText(depart.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class DepartHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;

        public DepartHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces every department and redraws all rows.
     */
    public void updateDepartList(List<DepartResult.ChildrenBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
}
