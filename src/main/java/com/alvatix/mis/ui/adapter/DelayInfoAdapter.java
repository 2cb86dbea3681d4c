/*
 * Lists one project's postponement records as numbered cards showing the reason, the planned end
 * date and the extension date. The constructor copies the records into the adapter's own
 * ArrayList, and updateDelayInfoList replaces them and redraws every card. Each position gets its
 * own view type.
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
import com.alvatix.mis.dto.DurationManagementDetailResult;
import com.alvatix.mis.ui.widget.common.ReboundTextView;

import java.util.ArrayList;
import java.util.List;

public class DelayInfoAdapter extends RecyclerView.Adapter<DelayInfoAdapter.DelayInfoHolder> {

    private Context mContext;
    private ItemClickListener mItemClickListener;
    private List<DurationManagementDetailResult.ProjectPostponeSituationPagesBean> mList;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Copies the records into a fresh list. A null argument throws from addAll.
     */
    public DelayInfoAdapter(Context context, List<DurationManagementDetailResult.ProjectPostponeSituationPagesBean> list) {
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
    public DelayInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_delay_info, parent, false);
        return new DelayInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DelayInfoHolder holder, int position) {
        DurationManagementDetailResult.ProjectPostponeSituationPagesBean record = mList.get(position);
        // A null record leaves all four views showing whatever they held before.
        if (record != null) {
            // The heading number is the 1-based position, so position 0 reads as delay 1 and
            // position 2 as delay 3. The number follows list order, not any field of the record.
            holder.mTvTitle.setText("第" + (position + 1) + "次延期");
            holder.mTvReason.setValueText(record.getReason());
            holder.mTvPlanCompleteDate.setValueText(record.getPlanEndDate());
            holder.mTvDelayDate.setValueText(record.getExtensionDate());
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class DelayInfoHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private ReboundTextView mTvReason;
        private ReboundTextView mTvPlanCompleteDate;
        private ReboundTextView mTvDelayDate;

        public DelayInfoHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvReason = itemView.findViewById(R.id.tv_reason);
            mTvPlanCompleteDate = itemView.findViewById(R.id.tv_plan_complete_date);
            mTvDelayDate = itemView.findViewById(R.id.tv_delay_date);
        }
    }

    public interface ItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Replaces every record and redraws all cards, which renumbers them because the number comes
     * from the position.
     */
    public void updateDelayInfoList(List<DurationManagementDetailResult.ProjectPostponeSituationPagesBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only recycled for the position it was
        // created for.
        return position;
    }
}
