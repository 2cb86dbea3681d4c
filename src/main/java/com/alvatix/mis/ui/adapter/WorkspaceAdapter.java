/*
 * Shows workspace entries as RecyclerView cells with a title, an icon loaded through GlideUtil
 * and, when the entry's count is above zero, a numeric badge drawn over the icon frame. Each
 * holder creates one QBadgeView on first bind and keeps it across rebinds, so every bind must
 * either show the badge or hide it. The constructor and updateWorkspaceList copy entries into the
 * adapter's own list. Taps go to the listener from setOnItemClickListener with the position read
 * at tap time.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.WorkspaceResult;
import com.alvatix.mis.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class WorkspaceAdapter extends RecyclerView.Adapter<WorkspaceAdapter.WorkspaceHolder> {

    private Context mContext;
    private List<WorkspaceResult> mList;
    private ItemClickListener mItemClickListener;

    class WorkspaceHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private ImageView mIvIcon;
        private FrameLayout mFmBadge;
        /**
         * Not set in the holder constructor; onBindViewHolder creates it on first bind and reuses
         * it whenever this holder is bound again.
         */
        private QBadgeView qBadgeView;

        public WorkspaceHolder(View view) {
            super(view);

            mTvTitle = view.findViewById(R.id.tv_title);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mFmBadge = view.findViewById(R.id.fl_icon);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public WorkspaceAdapter(Context context, List<WorkspaceResult> list) {
        mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
    }

    @Override
    public WorkspaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_workspace, parent, false);
        return new WorkspaceHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkspaceHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != holder) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        // Defaults for a null entry: an empty title, an empty url passed to GlideUtil with the
        // default drawable, and a count of 0, which hides the badge.
        String name = "", url = "";
        int count = 0;
        WorkspaceResult workspaceResult = mList.get(position);
        if (workspaceResult != null) {
            name = workspaceResult.getName();
            url = workspaceResult.getIcon();
            count = workspaceResult.getCount();
        }

        holder.mTvTitle.setText(name);
        GlideUtil.load(mContext, url, holder.mIvIcon, R.drawable.ic_workspace_default);

        // Reusing the holder's badge keeps one QBadgeView per cell across binds.
        if (holder.qBadgeView == null) {
            holder.qBadgeView = new QBadgeView(mContext);
        }
        // 绑定关联控件
        holder.qBadgeView.bindTarget(holder.mFmBadge);

        // A count of 5 shows "5" at the top end corner with no shadow, the badge colour and a 0.5
        // white stroke; these settings are applied again on every bind.
        if (count > 0) {
            // 绑定关联控件
            holder.qBadgeView.bindTarget(holder.mFmBadge);
            // 显示内容
            holder.qBadgeView.setBadgeNumber(count);
            // 阴影否
            holder.qBadgeView.setShowShadow(false);
            // 设置位置(右上角)
            holder.qBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            // 背景
            holder.qBadgeView.setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.workspace_num_badge_color));
            // 描边色&宽度
            holder.qBadgeView.stroke(ContextCompat.getColor(mContext, R.color.white), 0.5f, true);
        } else {
            // Hiding is needed because holders are recycled: a holder that showed 5 for one entry
            // and is then bound to an entry with 0 must not keep the old number.
            holder.qBadgeView.hide(false);
        }

    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * Replaces the contents in place and rebinds every cell, refreshing titles, icons and badge
     * counts.
     */
    public void updateWorkspaceList(List<WorkspaceResult> workspaceResults) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(workspaceResults);
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}
