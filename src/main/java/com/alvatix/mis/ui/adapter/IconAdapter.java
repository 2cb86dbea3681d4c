/*
 * Lists menu entries as icon tiles in a RecyclerView. Each tile shows the menu's meta title and an
 * icon resource that CommonUtil picks from the menu id. The adapter copies the rows into its own
 * list, and updateIconList swaps the contents and triggers a full redraw. Taps are reported by
 * position to an optional ItemClickListener.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.AppMenuResult;
import com.alvatix.mis.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder> {
    private Context mContext;
    private List<AppMenuResult.MenuBean> mList;
    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Copies rows into an adapter-owned list. A null rows list throws from addAll.
     */
    public IconAdapter(Context context, List<AppMenuResult.MenuBean> rows) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<AppMenuResult.MenuBean>();
        } else {
            mList.clear();
        }
        mList.addAll(rows);
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_icon, parent, false);
        return new IconHolder(view);
    }

    @Override
    public void onBindViewHolder(final IconHolder holder, int position) {
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        // Both start empty, so a null bean or null meta still gives a blank title and an id for
        // the icon lookup. Without this, a recycled holder would keep its old values.
        String title = "";
        String id = "";

        final AppMenuResult.MenuBean menuBean = mList.get(position);
        if (menuBean != null) {
            if (menuBean.getMeta() != null) {
                title = menuBean.getMeta().getTitle();
            }
            id = menuBean.getId();
        }

        holder.mTvTitle.setText(title);
        // The resource id comes from CommonUtil.getMenuIconById. With a null bean it is asked for
        // the empty id.
        holder.mIvIcon.setImageResource(CommonUtil.getMenuIconById(id));
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Refills the same list in place, then redraws all rows with notifyDataSetChanged. A null
     * argument throws from addAll after the clear.
     */
    public void updateIconList(List<AppMenuResult.MenuBean> menuBeans) {
        if (mList == null) {
            mList = new ArrayList<AppMenuResult.MenuBean>();
        } else {
            mList.clear();
        }
        mList.addAll(menuBeans);
        notifyDataSetChanged();
    }

    class IconHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private ImageView mIvIcon;

        public IconHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

    // 自定义条目点击事件监听器
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
