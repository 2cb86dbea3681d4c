/*
 * Lists message records in a RecyclerView. Each row shows the title, send time and HTML-rendered
 * content, and the title carries a red dot on its right when the record's read flag is "0". The
 * record list is copied into the adapter and replaced wholesale by updateMessageList. Taps and
 * long presses are forwarded by adapter position to two separately registered listeners, both
 * optional.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.MessageResult;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    private Context mContext;
    private List<MessageResult.RecordsBean> mList;
    private ItemClickListener mItemClickListener;
    private ItemLongClickListener mItemLongClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
    }

    /**
     * Copies rows into an adapter-owned ArrayList. A null rows list throws from addAll.
     */
    public MessageAdapter(Context context, List<MessageResult.RecordsBean> rows) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<MessageResult.RecordsBean>();
        } else {
            mList.clear();
        }
        mList.addAll(rows);
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        // Returns true even with no listener set, so a long press is always consumed and does not
        // also fire the tap listener.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mItemLongClickListener != null) {
                    mItemLongClickListener.onItemLongClick(view, holder.getAdapterPosition());
                }
                return true;
            }
        });

        final MessageResult.RecordsBean recordsBean = mList.get(position);
        if (recordsBean != null) {
            holder.mTvTitle.setText(recordsBean.getTitile());
            holder.mTvDateTime.setText(recordsBean.getSendTime());
            // Html.fromHtml with a mode flag exists from API 24 (N). Older devices use the
            // single-argument form, so both branches give legacy-mode rendering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.mTvContent.setText(Html.fromHtml(recordsBean.getMsgContent(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.mTvContent.setText(Html.fromHtml(recordsBean.getMsgContent()));
            }

            String readFlag = recordsBean.getReadFlag();
            // Only the exact string "0" shows the dot. "1", null or any other value clears it.
            if ("0".equals(readFlag)) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.message_red_idot);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; otherwise the dot would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvTitle.setCompoundDrawables(null, null, drawable, null);
            } else {
                // Cleared explicitly, because a recycled holder may still carry the dot from an
                // unread row.
                holder.mTvTitle.setCompoundDrawables(null, null, null, null);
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
     * Refills the same list in place and redraws all rows with notifyDataSetChanged. A null
     * argument throws from addAll after the clear.
     */
    public void updateMessageList(List<MessageResult.RecordsBean> records) {
        if (mList == null) {
            mList = new ArrayList<MessageResult.RecordsBean>();
        } else {
            mList.clear();
        }
        mList.addAll(records);
        notifyDataSetChanged();
    }

    class MessageHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvDateTime;
        private TextView mTvContent;

        private ImageView mIvRedDot;

        public MessageHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvDateTime = itemView.findViewById(R.id.tv_date_time);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    // 自定义条目点击事件监听器
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    // 自定义条目长按事件监听器
    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
