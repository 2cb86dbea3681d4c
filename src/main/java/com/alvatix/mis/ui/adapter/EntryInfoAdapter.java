/*
 * Renders a list of EntryInfoEntity rows in one shared layout, item_entry_info, and shapes each
 * row by its type: a read-only text row with an arrow, an editable field, or a remote picture. The
 * adapter keeps its own copy of the entries, and updateEntryList replaces that copy and redraws
 * everything. getItemViewType reports each entity's type, but onCreateViewHolder inflates the same
 * layout for every type. So onBindViewHolder sets the visibility of each child it uses on every
 * bind. Row taps go to the registered ItemClickListener with the row position and that row's
 * content TextView.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.entity.EntryInfoEntity;
import com.alvatix.mis.ui.widget.common.EntryInfoEditText;
import com.alvatix.mis.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class EntryInfoAdapter extends RecyclerView.Adapter<EntryInfoAdapter.EntryInfoHolder> {

    /**
     * Row types compared against EntryInfoEntity.getType(). A type matching none of these three
     * changes no views, so a recycled holder keeps showing whatever it was last bound to.
     */
    public static final int ENTRY_INFO_TEXT = 0;
    public static final int ENTRY_INFO_EDIT = 1;
    public static final int ENTRY_INFO_IMAGE = 2;
    private Context mContext;
    private List<EntryInfoEntity> mList;
    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Copies the entries into an adapter-owned ArrayList, so later changes to the caller's list
     * are not shown until updateEntryList. A null entries list throws from addAll.
     */
    public EntryInfoAdapter(Context context, List<EntryInfoEntity> entries) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<EntryInfoEntity>();
        } else {
            mList.clear();
        }
        mList.addAll(entries);
    }

    @Override
    public EntryInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_entry_info, parent, false);
        return new EntryInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(final EntryInfoHolder holder, int position) {
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), holder.mTvContent);
                }
            }
        });

        final EntryInfoEntity entity = mList.get(position);
        if (entity != null) {
            // Text row: the edit field is hidden and made unfocusable so it cannot take input,
            // while the plain content text and the arrow show.
            if (entity.getType() == ENTRY_INFO_TEXT) {
                holder.mTvTitle.setText(entity.getTitle());
                holder.mEietContent.setVisibility(View.GONE);
                holder.mEietContent.getEdit().setFocusable(false);
                holder.mTvContent.setVisibility(View.VISIBLE);
                holder.mTvContent.setText(entity.getContent());
                holder.mVLineBottom.setVisibility(View.VISIBLE);
                holder.mIvRightArrow.setVisibility(View.VISIBLE);
                holder.mIvPic.setVisibility(View.GONE);
            } else if (entity.getType() == ENTRY_INFO_EDIT) {
                holder.mTvTitle.setText(entity.getTitle());
                holder.mEietContent.setVisibility(View.VISIBLE);
                holder.mEietContent.getEdit().setHint(entity.getHint());
                // An empty content still writes "", because a recycled holder would otherwise keep
                // the previous row's text.
                if (!TextUtils.isEmpty(entity.getContent())) {
                    holder.mEietContent.setEditText(entity.getContent());
                } else {
                    holder.mEietContent.setEditText("");
                }
                holder.mEietContent.getEdit().setFocusable(true);
                holder.mTvContent.setVisibility(View.GONE);
                holder.mVLineBottom.setVisibility(View.VISIBLE);
                holder.mIvRightArrow.setVisibility(View.GONE);
                holder.mIvPic.setVisibility(View.GONE);
            } else if (entity.getType() == ENTRY_INFO_IMAGE) {
                holder.mTvTitle.setText(entity.getTitle());
                holder.mEietContent.setVisibility(View.GONE);
                holder.mTvContent.setVisibility(View.GONE);
                holder.mVLineBottom.setVisibility(View.VISIBLE);
                holder.mIvRightArrow.setVisibility(View.GONE);
                holder.mIvPic.setVisibility(View.VISIBLE);
                // The picture address is the entity's content appended to a fixed base prefix; for
                // example, content "a/b.png" gives the prefix followed by "a/b.png". The default
                // photo drawable is handed to GlideUtil as its fallback argument.
                String imageUrl = "https://images.example/";
                imageUrl += entity.getContent();
                GlideUtil.load(mContext, imageUrl, holder.mIvPic, R.drawable.ic_photo_default);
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

    @Override
    public int getItemViewType(int position) {
        // The entity's type becomes the view type. The null-list branch falls back to the text
        // type.
        return mList != null
                ? mList.get(position).getType()
                : ENTRY_INFO_TEXT;
    }

    /**
     * Clears and refills the same list in place, then notifyDataSetChanged rebinds every visible
     * row. A null argument throws from addAll after the list has already been cleared.
     */
    public void updateEntryList(List<EntryInfoEntity> entryInfoEntities) {
        if (mList == null) {
            mList = new ArrayList<EntryInfoEntity>();
        } else {
            mList.clear();
        }
        mList.addAll(entryInfoEntities);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view of item_entry_info once per inflated row, so binds reuse these
     * references instead of searching the layout again.
     */
    class EntryInfoHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private EntryInfoEditText mEietContent;
        private TextView mTvContent;
        private ImageView mIvRightArrow;
        private View mVLineTop;
        private View mVLineBottom;
        private ImageView mIvPic;

        public EntryInfoHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mEietContent = itemView.findViewById(R.id.eiet_content);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvRightArrow = itemView.findViewById(R.id.iv_right_arrow);
            mVLineTop = itemView.findViewById(R.id.v_line_top);
            mVLineBottom = itemView.findViewById(R.id.v_line_bottom);
            mIvPic = itemView.findViewById(R.id.iv_pic);
        }
    }

    // 自定义条目点击事件监听器
    public interface ItemClickListener {
        void onItemClick(int position, TextView view);
    }
}
