/*
 * Binds planning task records to list rows that show a warning icon, a delay tag, the task name,
 * the planned start and end dates, the days remaining and a status text. The constructor and
 * updateRecordList copy the incoming records into the adapter's own list. onBindViewHolder derives
 * every visible state from one record and sets each view on every bind, so recycled holders carry
 * nothing over. Row taps go to the listener from setOnItemClickListener with the holder's current
 * adapter position.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.PPRecord;
import com.alvatix.mis.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 整体接口流程计划适配器
 */
public class ProjectPlanningAdapter extends RecyclerView.Adapter<ProjectPlanningAdapter.ProjectPlanningHolder> {

    private Context mContext;
    private List<PPRecord> mList;
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public ProjectPlanningAdapter(Context context, List<PPRecord> list) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        // mList is still null when the constructor runs, so a fresh ArrayList always receives a
        // copy of the given records, and the given list must not be null because addAll throws on
        // null. Later changes to the caller's list are not seen until updateRecordList is called.
        mList.addAll(list);
    }

    @Override
    public ProjectPlanningHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_project_planning, parent, false);
        return new ProjectPlanningHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProjectPlanningHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder != null) {
                    // getAdapterPosition is read at click time rather than taken from the bind, so
                    // the reported index stays right after rows shift without a rebind.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        PPRecord record = mList.get(position);
        if (record != null) {
            // 处理状态icon
            if ("3".equals(record.getTaskStatus())) { // 已完成
                holder.mIvAlert.setVisibility(View.INVISIBLE);
            } else { // 未完成
                // A status of "3" skips the warning level entirely. For any other status the level
                // string picks one of four icons, and a null or unrecognised level hides the icon.
                // INVISIBLE rather than GONE keeps the icon's space in the row.
                if ("red".equals(record.getWarningLevel())) {// 红色
                    holder.mIvAlert.setVisibility(View.VISIBLE);
                    holder.mIvAlert.setBackgroundResource(R.drawable.ic_item_red_alert);
                } else if ("orange".equals(record.getWarningLevel())) {// 橙色
                    holder.mIvAlert.setVisibility(View.VISIBLE);
                    holder.mIvAlert.setBackgroundResource(R.drawable.ic_item_orange_alert);
                } else if ("yellow".equals(record.getWarningLevel())) {// 黄色
                    holder.mIvAlert.setVisibility(View.VISIBLE);
                    holder.mIvAlert.setBackgroundResource(R.drawable.ic_item_yellow_alert);
                } else if ("blue".equals(record.getWarningLevel())) {// 蓝色
                    holder.mIvAlert.setVisibility(View.VISIBLE);
                    holder.mIvAlert.setBackgroundResource(R.drawable.ic_item_blue_alert);
                } else {// 正常  白色
                    holder.mIvAlert.setVisibility(View.INVISIBLE);
                }
            }

            // Status "2" shows mIvDelayTag; every other status hides it with GONE.
            if ("2".equals(record.getTaskStatus())) {
                holder.mIvDelayTag.setVisibility(View.VISIBLE);
            } else {
                holder.mIvDelayTag.setVisibility(View.GONE);
            }

            // 处理名称
            String planningProjectName = record.getPlanningProject_dictText();
            if (!TextUtils.isEmpty(planningProjectName)) {
                // The '*' is escaped because split takes a regular expression, and only the text
                // before the first '*' is kept, so "A*B" shows "A" and "*B" gives an empty name. A
                // name made only of '*' characters splits into an empty array, since trailing
                // empty strings are dropped, and the length check then leaves the name unchanged.
                String[] str = planningProjectName.split("\\*");
                if (str != null && str.length >= 1) {
                    planningProjectName = str[0];
                }
            }
            holder.mTvTitle.setText(mContext.getString(R.string.task_name, planningProjectName));
            holder.mTvStartTime.setText(mContext.getString(R.string.plan_start_date, record.getPlanStartDate()));
            holder.mTvEndTime.setText(mContext.getString(R.string.plan_end_date, record.getPlanEndDate()));
            // Completed tasks hide the remaining-days block with INVISIBLE; the text inside keeps
            // whatever was last bound but is not shown.
            if ("3".equals(record.getTaskStatus())) { // 已完成
                holder.mClRemainingDuration.setVisibility(View.INVISIBLE);
            } else {
                holder.mClRemainingDuration.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(record.getPlanEndDate())) {
                    long planEndDate = DateUtil.convertStringToDateTime(record.getPlanEndDate(), "yyyy-MM-dd");
                    long serverDate;
                    if (!TextUtils.isEmpty(record.getServerDate())) {
                        serverDate = DateUtil.convertStringToDateTime(record.getServerDate(), "yyyy-MM-dd");
                    } else {
                        // Without a server date, today's date is formatted to yyyy-MM-dd and
                        // parsed back, so both operands of the subtraction come from strings of
                        // the same pattern and the current time of day does not enter the
                        // difference.
                        String dateStr = DateUtil.getDateByTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                        serverDate = DateUtil.convertStringToDateTime(dateStr, "yyyy-MM-dd");
                    }
                    // The long division truncates toward zero: an end date three days after the
                    // reference gives 3 * DAY_IN_MILLIS / DAY_IN_MILLIS = 3, the same day gives 0,
                    // and an end date two days past gives -2.
                    long remaining = (planEndDate - serverDate) / DateUtils.DAY_IN_MILLIS;
                    holder.mTvRemainingDuration.setText(mContext.getString(R.string.remaining_duration, (int) (remaining)));
                } else {
                    // The text is cleared because the holder may last have shown a row that had an
                    // end date.
                    holder.mTvRemainingDuration.setText("");
                }

            }
            holder.mTvTaskStatus.setText(mContext.getString(R.string.task_status, record.getTaskStatus_dictText()));
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * 更新集合
     *
     * @param list 列表
     */
    public void updateRecordList(List<PPRecord> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class ProjectPlanningHolder extends RecyclerView.ViewHolder {
        private ImageView mIvAlert;
        private ImageView mIvDelayTag;
        private TextView mTvTitle;
        private TextView mTvStartTime;
        private TextView mTvEndTime;
        private TextView mTvRemainingDuration;
        private TextView mTvTaskStatus;
        private ConstraintLayout mClRemainingDuration;

        public ProjectPlanningHolder(View itemView) {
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

}
