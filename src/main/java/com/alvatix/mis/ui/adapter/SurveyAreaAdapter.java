/*
 * Lists survey areas, one row each, showing a title built from the area number, a strength value
 * and a rebound average. Strength values above 60 show as ">60". The adapter keeps its own copy of
 * the list. updateSurveyAreaList replaces that copy, and addSurveyAreaItem appends one entry. Each
 * row counts as its own view type, and a row tap forwards the current adapter position to the
 * registered listener.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.SurveyAreaInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测区域Adapter
 */

public class SurveyAreaAdapter extends RecyclerView.Adapter<SurveyAreaAdapter.SurveyAreaHolder> {
    private Context mContext;
    private List<SurveyAreaInfo2> mList;

    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The row click handler calls this listener without a null check, so it must be set before
     * rows can be tapped.
     */
    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }


    /**
     * Copies the given list, which must not be null.
     */
    public SurveyAreaAdapter(Context context, List<SurveyAreaInfo2> list) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
    }


    @Override
    public SurveyAreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.item_survey_area, parent, false);
        return new SurveyAreaHolder(v);
    }

    @Override
    public void onBindViewHolder(SurveyAreaHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        SurveyAreaInfo2 info = mList.get(position);
        if (info != null) {
            // The title is "测区" followed by the area number from getANo.
            holder.mTvTitle.setText("测区" + info.getANo());
            // The value starts as getFcu turned into text by concatenation and is replaced only
            // when it is strictly above 60. Example: 62 shows ">60", while exactly 60 keeps its
            // own printed value.
            String value = info.getFcu() + "";
            if (info.getFcu() > 60) {
                value = ">60";
            }
            holder.mTvStrengthValue.setText(value);
            // The rebound average is shown exactly as getARm prints, with no capping or
            // formatting.
            holder.mTvReboundAverage.setText(info.getARm()+"");
        }
    }

    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }


    class SurveyAreaHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvStrengthValue;
        private TextView mTvReboundAverage;

        public SurveyAreaHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_sa_title);
            mTvStrengthValue = itemView.findViewById(R.id.tv_strength_value);
            mTvReboundAverage = itemView.findViewById(R.id.tv_rebound_average_value);
        }
    }

    /**
     * Clears the copy, adds the new items and rebinds every row. The argument must not be null.
     */
    public void updateSurveyAreaList(List<SurveyAreaInfo2> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and notifies only the new last index, which is the size minus one after
     * the add.
     */
    public void addSurveyAreaItem(SurveyAreaInfo2 info) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(info);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Each position is its own view type, so a recycled holder is reused only for the same index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
