/*
 * Shows a list of integer measure point values in a RecyclerView, one item_measure_point row per
 * value with its number as text. The constructor copies the values into an adapter-owned list.
 * updateMeasurePointList replaces them and redraws all rows.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;

import java.util.ArrayList;
import java.util.List;

public class MeasurePointAdapter extends RecyclerView.Adapter<MeasurePointAdapter.MeasurePointHolder> {
    private Context mContext;
    private List<Integer> mList;
    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Copies measurePoints into a new list, so later edits to the caller's list are not shown
     * until updateMeasurePointList. A null argument throws from addAll.
     */
    public MeasurePointAdapter(Context context, List<Integer> measurePoints) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<Integer>();
        } else {
            mList.clear();
        }
        mList.addAll(measurePoints);
    }

    @Override
    public MeasurePointHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_measure_point, parent, false);
        return new MeasurePointHolder(view);
    }

    @Override
    public void onBindViewHolder(final MeasurePointHolder holder, int position) {
        final Integer value = mList.get(position);
        // String concatenation turns the value into text. For example, 42 gives "42", and a null
        // Integer gives "null" rather than throwing.
        holder.mTvValue.setText(value + "");
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Clears and refills in place, then notifyDataSetChanged makes the RecyclerView rebind every
     * visible row. A null argument throws from addAll after the clear.
     */
    public void updateMeasurePointList(List<Integer> measurePoints) {
        if (mList == null) {
            mList = new ArrayList<Integer>();
        } else {
            mList.clear();
        }
        mList.addAll(measurePoints);
        notifyDataSetChanged();
    }

    class MeasurePointHolder extends RecyclerView.ViewHolder {
        private TextView mTvValue;

        public MeasurePointHolder(View itemView) {
            super(itemView);
            mTvValue = itemView.findViewById(R.id.tv_value);
        }
    }

    // 自定义条目点击事件监听器
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
