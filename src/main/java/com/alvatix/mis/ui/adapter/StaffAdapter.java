/*
 * Binds staff records to rows that show a short text avatar, the real name and the post. The
 * constructor and updateStaffList copy the records into the adapter's own list, onBindViewHolder
 * fills each row from its record, and a tap on a row reports its current adapter position to the
 * listener from setOnItemClickListener.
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
import com.alvatix.mis.dto.StaffResult.RecordsBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 组织架构
 */
public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.StaffHolder> {

    private Context mContext;
    private List<RecordsBean> mList;
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public StaffAdapter(Context context, List<RecordsBean> list) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        // mList is always null here, so the records go into a fresh ArrayList copy; the given list
        // must be non-null because addAll throws on null.
        mList.addAll(list);
    }

    @Override
    public StaffHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_staff, parent, false);
        return new StaffHolder(view);
    }

    @Override
    public void onBindViewHolder(final StaffHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder != null) {
                    // The position is read at tap time, so it matches the row after insertions or
                    // removals that happened without a rebind.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        RecordsBean bean = mList.get(position);
        if (bean != null) {
            String photo = bean.getRealname();
            if (!TextUtils.isEmpty(photo)) {
                // The avatar text is the last two characters of the real name: "ABCD" shows "CD".
                // A name of one or two characters is shown as is, and so is an empty or null one.
                if (photo.length() > 2) {
                    photo = photo.substring(photo.length() - 2);
                }
            }
            holder.mTvPhoto.setText(photo);
            holder.mTvRealName.setText(bean.getRealname());
            // An empty or null post shows a fixed placeholder text instead, and because one branch
            // always sets the text, a recycled row never keeps the previous person's post.
            if (TextUtils.isEmpty(bean.getPost())) {
                holder.mTvWorkNo.setText("暂无");
            } else {
                holder.mTvWorkNo.setText(bean.getPost());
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
     * 更新集合
     *
     * @param list 列表
     */
    public void updateStaffList(List<RecordsBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    class StaffHolder extends RecyclerView.ViewHolder {

        private TextView mTvPhoto;
        private TextView mTvRealName;
        private TextView mTvWorkNo;

        public StaffHolder(View itemView) {
            super(itemView);
            mTvPhoto = itemView.findViewById(R.id.tv_photo);
            mTvRealName = itemView.findViewById(R.id.tv_real_name);
            mTvWorkNo = itemView.findViewById(R.id.tv_work_no);
        }
    }

}
