/*
 * Shows duration-management task records as cards with a warning icon, task name, planned start
 * and end dates, remaining duration and status text. The record's bpmStatus and warningLevel
 * strings decide whether the alert icon and the remaining-duration block are shown. The text lines
 * are built from formatted string resources. The constructor copies the records into the adapter's
 * own list, and updateRecordList replaces them. A row click reports the current adapter position
 * to the ItemClickListener.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.DurationManagementResult;

import java.util.ArrayList;
import java.util.List;

public class DurationManagementAdapter extends RecyclerView.Adapter<DurationManagementAdapter.DurationManagementHolder> {

    private Context mContext;
    private ItemClickListener mItemClickListener;
    private List<DurationManagementResult.DMRecord> mList;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Copies the records into a fresh list. A null argument throws from addAll.
     */
    public DurationManagementAdapter(Context context, List<DurationManagementResult.DMRecord> list) {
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
    public DurationManagementHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_duration_management, parent, false);
        return new DurationManagementHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DurationManagementHolder holder, int position) {
        // A fresh click listener is attached on every bind and replaces the one from this holder's
        // previous record.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    // The position is read at click time, so it follows moves since binding and
                    // can be RecyclerView.NO_POSITION for a removed row.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        DurationManagementResult.DMRecord record = mList.get(position);
        // A null record leaves every view on the card as it was last bound.
        if (record != null) {
            // bpmStatus 3 hides the alert whatever the warning level. Otherwise the level picks
            // the icon, and any other level, null included, hides it. INVISIBLE keeps the icon's
            // space, so the layout does not shift.
            if ("3".equals(record.getBpmStatus())) {
                holder.mIvAlert.setVisibility(View.INVISIBLE);
            } else if("red".equals(record.getWarningLevel())){
                holder.mIvAlert.setVisibility(View.VISIBLE);
                holder.mIvAlert.setBackgroundResource(R.drawable.ic_item_red_alert);
            } else if("orange".equals(record.getWarningLevel())){
                holder.mIvAlert.setVisibility(View.VISIBLE);
                holder.mIvAlert.setBackgroundResource(R.drawable.ic_item_orange_alert);
            } else if("yellow".equals(record.getWarningLevel())){
                holder.mIvAlert.setVisibility(View.VISIBLE);
                holder.mIvAlert.setBackgroundResource(R.drawable.ic_item_yellow_alert);
            } else if("blue".equals(record.getWarningLevel())){
                holder.mIvAlert.setVisibility(View.VISIBLE);
                holder.mIvAlert.setBackgroundResource(R.drawable.ic_item_blue_alert);
            } else {
                holder.mIvAlert.setVisibility(View.INVISIBLE);
            }
            String title = record.getName();
            // Each text line comes from a format string resource that takes the record value as
            // its argument.
            holder.mTvTitle.setText(mContext.getString(R.string.task_name, title));
            holder.mTvStartTime.setText(mContext.getString(R.string.plan_start_date, record.getPlanStartDate()));
            holder.mTvEndTime.setText(mContext.getString(R.string.plan_end_date, record.getPlanEndDate()));
            // Statuses 2 and 3 hide the remaining-duration block. Any other status, null included,
            // shows the block with getTimeRemaining formatted into it.
            if ("2".equals(record.getBpmStatus()) || "3".equals(record.getBpmStatus())) {
                holder.mClRemainingDuration.setVisibility(View.INVISIBLE);
            } else {
                holder.mClRemainingDuration.setVisibility(View.VISIBLE);
                holder.mTvRemainingDuration.setText(mContext.getString(R.string.remaining_duration, record.getTimeRemaining()));
            }
            // Shows the text from getBpmStatus_dictText rather than the raw bpmStatus code
            // compared above.
            holder.mTvTaskStatus.setText(mContext.getString(R.string.task_status, record.getBpmStatus_dictText()));
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class DurationManagementHolder extends RecyclerView.ViewHolder {

        private ImageView mIvAlert;
        private ImageView mIvDelayTag;
        private TextView mTvTitle;
        private TextView mTvStartTime;
        private TextView mTvEndTime;
        private TextView mTvRemainingDuration;
        private TextView mTvTaskStatus;
        private ConstraintLayout mClRemainingDuration;

        public DurationManagementHolder(View itemView) {
            super(itemView);
            mIvAlert = itemView.findViewById(R.id.iv_alert);
            mIvDelayTag = itemView.findViewById(R.id.iv_tag_yan);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvStartTime = itemView.findViewById(R.id.tv_start_time);
            mTvEndTime = itemView.findViewById(R.id.tv_end_time);
            mTvRemainingDuration = itemView.findViewById(R.id.tv_remaining_duration);
            mTvTaskStatus = itemView.findViewById(R.id.tv_task_status);
            mClRemainingDuration = itemView.findViewById(R.id.cl_remaining_duration);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces every record and redraws all cards.
     */
    public void updateRecordList(List<DurationManagementResult.DMRecord> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
}
