/*
 * Shows message categories in a RecyclerView, each row with the category name, an icon and an
 * unread-count badge. The icon comes from the category's icon URL through GlideUtil. When no URL
 * is given, a drawable is chosen by the category code instead. Each holder lazily creates one
 * QBadgeView and rebinds it to the row's badge view on every bind, then shows the count or hides
 * it. Taps go to the ItemClickListener by position, and updateMsgCategoryList replaces the data
 * and redraws all rows.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.MessageCenterResult;
import com.alvatix.mis.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.MessageCenterHolder> {
    private Context mContext;
    private List<MessageCenterResult.MsgCategoryBean> mList;
    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public MessageCenterAdapter(Context context, List<MessageCenterResult.MsgCategoryBean> rows) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<MessageCenterResult.MsgCategoryBean>();
        } else {
            mList.clear();
        }
        mList.addAll(rows);
    }

    @Override
    public MessageCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_center, parent, false);
        return new MessageCenterHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageCenterHolder holder, int position) {
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    // The position is read at click time with getAdapterPosition, so it reflects
                    // the current data.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        final MessageCenterResult.MsgCategoryBean msgCategoryBean = mList.get(position);
        if (msgCategoryBean != null) {
            holder.mTvTitle.setText(msgCategoryBean.getMsgCategoryName());

            // With no icon URL, category "3" gets the project-management drawable. Every other
            // code, including "1" and null, gets the notice drawable.
            if (TextUtils.isEmpty(msgCategoryBean.getMsgIcon())) {
                if ("1".equals(msgCategoryBean.getMsgCategory())) {
                    holder.mIvIcon.setImageResource(R.drawable.ic_notice);
                } else if ("3".equals(msgCategoryBean.getMsgCategory())) {
                    holder.mIvIcon.setImageResource(R.drawable.ic_project_management);
                } else {
                    holder.mIvIcon.setImageResource(R.drawable.ic_notice);
                }

            } else {
                // The notice drawable is passed to GlideUtil as the fallback for a remote icon.
                GlideUtil.load(mContext, msgCategoryBean.getMsgIcon(), holder.mIvIcon, R.drawable.ic_notice);
            }

            // Created once per holder and kept, so a recycled row reuses the same badge instead of
            // building a new one each bind.
            if (holder.badgeView == null) {
                holder.badgeView = new QBadgeView(mContext);
            }

            // Rebinding on every bind keeps the badge attached to this row's badge view.
            holder.badgeView.bindTarget(holder.mVBadge);
            // A count of zero or below hides the badge. Without this, a recycled row would still
            // show its previous number.
            if (msgCategoryBean.getMsgCategorySum() <= 0) {
                holder.badgeView.hide(false);
            } else {
                holder.badgeView.setBadgeNumber(msgCategoryBean.getMsgCategorySum());
                holder.badgeView.setShowShadow(false);

                // Places the badge at the end edge of the target, centred vertically.
                holder.badgeView.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL);

                // Text size 10 and padding 4. The true flags ask QBadgeView to scale these values
                // for the screen rather than treat them as raw pixels.
                holder.badgeView.setBadgeTextSize(10, true);
                holder.badgeView.setBadgePadding(4, true);
                holder.badgeView.setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.message_center_badge_color));
            }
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
     * Clears and refills the list in place, then redraws all rows. A null argument throws from
     * addAll after the clear.
     */
    public void updateMsgCategoryList(List<MessageCenterResult.MsgCategoryBean> msgCategoryBeans) {
        if (mList == null) {
            mList = new ArrayList<MessageCenterResult.MsgCategoryBean>();
        } else {
            mList.clear();
        }
        mList.addAll(msgCategoryBeans);
        notifyDataSetChanged();
    }

    class MessageCenterHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private ImageView mIvIcon;
        private View mVBadge;
        /**
         * Built lazily in onBindViewHolder, so it is null until this holder's first bind.
         */
        private QBadgeView badgeView;

        public MessageCenterHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mVBadge = itemView.findViewById(R.id.iv_badge);
        }
    }

    // 自定义条目点击事件监听器
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
