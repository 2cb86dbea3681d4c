/*
 * Renders task detail rows whose layout depends on each TaskEntity's type: 0 for text, 1 for a
 * coloured alert marker, 2 for big text and 3 for clickable text. getItemViewType reads the
 * entity's type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * title and then either colours the marker or sets the value text. The holder looks up all four
 * ids in every layout, and the bind code null-checks the value and marker views before using them.
 * The divider of the last row is hidden.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.entity.TaskEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情页adapter
 */

public class TaskDetailAdapter extends RecyclerView.Adapter<TaskDetailAdapter.TaskDetailHolder> {
    private Context mContext;
    private List<TaskEntity> mList;

    /**
     * These constants are compared directly with TaskEntity.getType. An unknown type inflates the
     * plain text layout and is bound on the value-text path.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_BLANK = 1;
    private static final int TYPE_BIG_TEXT = 2;
    private static final int TYPE_TEXT_CLICK = 3;

    /**
     * Only rows of TYPE_TEXT_CLICK call this listener, and they call it without a null check.
     */
    private ItemTextClickListener mItemTextClickListener;

    public interface ItemTextClickListener {
        void onItemTextClick(int position);
    }

    public void setOnItemTextClickListener(ItemTextClickListener onItemTextClickListener) {
        this.mItemTextClickListener = onItemTextClickListener;
    }

    public TaskDetailAdapter(Context context, List<TaskEntity> list) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
    }


    @Override
    public TaskDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Layout choice by view type: blank, big text and clickable text have their own layouts,
        // and every other value, TYPE_TEXT included, falls to item_task_detail_text.
        if (viewType == TYPE_BLANK) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_task_detail_blank, parent, false);
        } else if (viewType == TYPE_BIG_TEXT) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_task_detail_big_text, parent, false);
        } else if (viewType == TYPE_TEXT_CLICK) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_task_detail_text_click, parent, false);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_task_detail_text, parent, false);
        }
        return new TaskDetailHolder(v);
    }

    @Override
    public void onBindViewHolder(TaskDetailHolder holder, int position) {
        TaskEntity entity = mList.get(position);
        if (entity != null) {
            holder.mTvTitle.setText(entity.getTitle());
            // For alert rows the value names a colour. "red", "orange", "yellow" and "blue" each
            // show the marker with the matching background. Any other value, null included, makes
            // the marker INVISIBLE, so it keeps its space but draws nothing.
            if (entity.getType() == TYPE_BLANK) {
                if (holder.mVBlank != null) {
                    if ("red".equals(entity.getValue())) {
                        holder.mVBlank.setVisibility(View.VISIBLE);
                        holder.mVBlank.setBackgroundResource(R.drawable.bg_alert_red);
                    } else if ("orange".equals(entity.getValue())) {
                        holder.mVBlank.setVisibility(View.VISIBLE);
                        holder.mVBlank.setBackgroundResource(R.drawable.bg_alert_orange);
                    } else if ("yellow".equals(entity.getValue())) {
                        holder.mVBlank.setVisibility(View.VISIBLE);
                        holder.mVBlank.setBackgroundResource(R.drawable.bg_alert_yellow);
                    } else if ("blue".equals(entity.getValue())) {
                        holder.mVBlank.setVisibility(View.VISIBLE);
                        holder.mVBlank.setBackgroundResource(R.drawable.bg_alert_blue);
                    } else {
                        holder.mVBlank.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (holder.mTvValue != null) {
                    // An empty or null value clears the text, so a recycled holder does not keep
                    // the previous row's value.
                    if (TextUtils.isEmpty(entity.getValue())) {
                        holder.mTvValue.setText("");
                    } else {
                        holder.mTvValue.setText(entity.getValue());
                    }
                    // The handler reads getAdapterPosition at tap time.
                    if (entity.getType() == TYPE_TEXT_CLICK) {
                        holder.mTvValue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder != null) {
                                    mItemTextClickListener.onItemTextClick(holder.getAdapterPosition());
                                }
                            }
                        });
                    }else{
                        // Removes any handler left on a holder reused from a clickable row, so
                        // taps on other row types do not call the listener.
                        holder.mTvValue.setOnClickListener(null);
                    }
                }
            }
            // A row is treated as last when position + 1 reaches the list size. Example: with 5
            // rows, position 4 gives 5 >= 5 and hides the line, while position 3 shows it.
            // INVISIBLE keeps the line's space.
            if ((position + 1) >= mList.size()) {
                holder.mVLine.setVisibility(View.INVISIBLE);
            } else {
                holder.mVLine.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }


    /**
     * Each field is looked up by id in whichever layout was inflated for the row.
     */
    class TaskDetailHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvValue;
        private View mVLine;
        private View mVBlank;

        public TaskDetailHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvValue = itemView.findViewById(R.id.tv_value);
            mVLine = itemView.findViewById(R.id.v_line);
            mVBlank = itemView.findViewById(R.id.v_blank);
        }
    }

    /**
     * Returns the entity's own type, or TYPE_TEXT when the entry at this position is null. The
     * non-short-circuit & still evaluates both sides.
     */
    @Override
    public int getItemViewType(int position) {
        return (mList != null & mList.get(position) != null) ? mList.get(position).getType() : TYPE_TEXT;
    }

}
