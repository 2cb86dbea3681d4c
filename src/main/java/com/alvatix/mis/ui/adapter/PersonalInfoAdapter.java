/*
 * Displays a list of PersonalEntity rows in a RecyclerView, using each entity's type both to pick
 * one of three row layouts and to decide which fields are bound. getItemViewType reads the type
 * from the list, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * title, the content or a circular photo, plus the bottom divider. The list passed to the
 * constructor is shared with the caller rather than copied.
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
import com.alvatix.mis.entity.PersonalEntity;
import com.alvatix.mis.util.GlideUtil;

import java.util.List;

/***
 * 我的适配器
 */
public class PersonalInfoAdapter extends RecyclerView.Adapter<PersonalInfoAdapter.PersonalInfoHolder> {

    private Context mContext;
    private List<PersonalEntity> mList;
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public PersonalInfoAdapter(Context context, List<PersonalEntity> list) {
        this.mContext = context;
        // Keeps the caller's list object itself, so changes the caller makes to it show up here
        // once the adapter is notified; a null list yields zero rows through getItemCount.
        this.mList = list;
    }

    public static final int PERSONAL_INFO_TEXT = 0; // 文本
    public static final int PERSONAL_INFO_IMAGE = 1; // 图片
    public static final int PERSONAL_INFO_HEAD = 2;// 头

    @Override
    public PersonalInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any view type other than TEXT or IMAGE, not only HEAD, falls through to the head layout.
        if (viewType == PERSONAL_INFO_TEXT) { // 文本
            view = LayoutInflater.from(mContext).inflate(R.layout.item_personal_text, parent, false);
        } else if (viewType == PERSONAL_INFO_IMAGE) {   // 图片
            view = LayoutInflater.from(mContext).inflate(R.layout.item_personal_image, parent, false);
        } else {        //头
            view = LayoutInflater.from(mContext).inflate(R.layout.item_personal_head, parent, false);
        }
        return new PersonalInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(final PersonalInfoHolder holder, int position) {
        PersonalEntity entity = mList.get(position);
        if (entity != null) {
            if (entity.getType() == PERSONAL_INFO_TEXT) {
                holder.mTvTitle.setText(entity.getTitle());
                holder.mTvContent.setText(entity.getContent());
                // A bottom-line value of 0 removes the divider with GONE and any other value shows
                // it; both cases are set explicitly because a recycled holder may still carry the
                // previous row's visibility.
                holder.mVLineBottom.setVisibility(entity.getBottomLine() == 0 ? View.GONE : View.VISIBLE);
            } else if (entity.getType() == PERSONAL_INFO_IMAGE) {
                holder.mTvTitle.setText(entity.getTitle());
                // The image name is appended to a fixed base address before loading, and
                // ic_photo_default is handed to GlideUtil along with it.
                GlideUtil.loadCircle(mContext, "https://pic.example/" + entity.getImage(), holder.mIvPhoto, R.drawable.ic_photo_default);
                holder.mVLineBottom.setVisibility(entity.getBottomLine() == 0 ? View.GONE : View.VISIBLE);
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
        if (mList != null) {
            // The type stored in the entity becomes the view type, so an entity of type 1 always
            // gets a holder built from the image layout. The TEXT fallback is only reached when
            // getItemCount already reports zero rows.
            return mList.get(position).getType();
        }
        return PERSONAL_INFO_TEXT;
    }

    class PersonalInfoHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvContent;
        private ImageView mIvPhoto;
        private View mVLineTop;
        private View mVLineBottom;
        public PersonalInfoHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
            // findViewById returns null when the inflated layout lacks that id, so a holder may
            // have no view for some fields; onBindViewHolder only touches the views that its row
            // type uses.
            mIvPhoto = itemView.findViewById(R.id.iv_photo);
            mVLineTop = itemView.findViewById(R.id.v_line_top);
            mVLineBottom = itemView.findViewById(R.id.v_line_bottom);
        }
    }

}
