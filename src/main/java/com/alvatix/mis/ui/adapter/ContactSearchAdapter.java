/*
 * Renders a contact search result list with three kinds of row: departments, staff members and
 * section headings. Each ContactSearchEntity carries its kind. getItemViewType returns that kind,
 * so onCreateViewHolder inflates the matching layout and onBindViewHolder fills only that kind's
 * views. Entries live in the adapter's own ArrayList and are replaced wholesale by
 * updateSearchList. A row click reports the current adapter position to the ItemClickListener.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.StaffResult;
import com.alvatix.mis.entity.ContactSearchEntity;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchAdapter extends RecyclerView.Adapter<ContactSearchAdapter.ContactHolder> {

    private Context mContext;
    private ItemClickListener mItemClickListener;
    private List<ContactSearchEntity> mList;

    /**
     * These codes are compared against ContactSearchEntity.getType and also serve as the
     * RecyclerView view types.
     */
    public static final int CONTACT_DEPART = 0;
    public static final int CONTACT_STAFF = 1;
    public static final int CONTACT_HEAD = 2;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Copies the entries into a fresh list. A null argument throws from addAll.
     */
    public ContactSearchAdapter(Context context, List<ContactSearchEntity> list) {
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
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == CONTACT_DEPART) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_depart, parent, false);
        } else if (viewType == CONTACT_STAFF) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_staff, parent, false);
        } else {
            // Any type other than department or staff, including unknown codes, gets the heading
            // layout.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_search_head, parent, false);
        }
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    // The position is read at click time, so it can differ from the bound position
                    // or be RecyclerView.NO_POSITION. Heading rows are clickable too.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        ContactSearchEntity entity = mList.get(position);
        if (entity != null) {
            // Department and staff rows are filled only when their payload is present. Otherwise
            // their views keep the previous text.
            if (entity.getType() == CONTACT_DEPART && entity.getDepart() != null) {
                holder.mTvDepartTitle.setText(entity.getDepart().getTitle());
            } else if (entity.getType() == CONTACT_STAFF && entity.getStaff() != null) {
                StaffResult.RecordsBean staff = entity.getStaff();
                String photo = staff.getRealname();
                // Keeps only the last two characters as the avatar text, so a four-character name
                // ABCD shows CD. Names that are empty or two characters or shorter are shown
                // whole.
                if (!TextUtils.isEmpty(photo) && photo.length() > 2) {
                    photo = photo.substring(photo.length() - 2);
                }
                holder.mTvStaffPhoto.setText(photo);
                holder.mTvStaffRealName.setText(staff.getRealname());
                // An empty or missing post shows the placeholder text 暂无 in the work-number view
                // instead.
                if (TextUtils.isEmpty(staff.getPost())) {
                    holder.mTvStaffWorkNo.setText("暂无");
                } else {
                    holder.mTvStaffWorkNo.setText(staff.getPost());
                }
            } else if (entity.getType() == CONTACT_HEAD) {
                holder.mTvHead.setText(entity.getHead());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's own type so that the inflated layout matches it. The entry at this
        // position must not be null.
        return mList != null ? mList.get(position).getType() : CONTACT_DEPART;
    }

    class ContactHolder extends RecyclerView.ViewHolder {

        private TextView mTvDepartTitle;
        private TextView mTvStaffPhoto;
        private TextView mTvStaffRealName;
        private TextView mTvStaffWorkNo;
        private TextView mTvHead;

        /**
         * All five lookups run whatever layout was inflated. A field whose id is absent from that
         * layout stays null, and binding avoids it by touching only the views for the row's type.
         */
        public ContactHolder(View itemView) {
            super(itemView);
            mTvDepartTitle = itemView.findViewById(R.id.tv_title);
            mTvStaffPhoto = itemView.findViewById(R.id.tv_photo);
            mTvStaffRealName = itemView.findViewById(R.id.tv_real_name);
            mTvStaffWorkNo = itemView.findViewById(R.id.tv_work_no);
            mTvHead = itemView.findViewById(R.id.tv_head);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces all results and rebinds every row, which also lets view types change.
     */
    public void updateSearchList(List<ContactSearchEntity> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
}
