/*
 * Lists a user's department entries in a RecyclerView, one row per DepartBean, showing post,
 * organization and department text with a divider under every row but the last. The constructor
 * and updateDepartList copy the given items into the adapter's own list. Each row tap is passed to
 * the listener from setOnItemClickListener with the row's current adapter position.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.UserDepartsInfo;

import java.util.ArrayList;
import java.util.List;

public class UserDepartAdapter extends RecyclerView.Adapter<UserDepartAdapter.MyDepartHolder> {

    private Context mContext;
    private List<UserDepartsInfo.DepartBean> mList;
    private ItemClickListener mItemClickListener;
    private String mOrgCode;

    class MyDepartHolder extends RecyclerView.ViewHolder {

        private TextView mPostDict;
        private TextView mOrganizationDict;
        private TextView mDepartmentDict;
        private TextView mPostDicttext;
        private View mLine;
        private RelativeLayout mRlItem;

        public MyDepartHolder(View view) {
            super(view);
            mPostDict = view.findViewById(R.id.tv_post_dict);
            mOrganizationDict = view.findViewById(R.id.tv_organization_dict);
            mDepartmentDict = view.findViewById(R.id.tv_department_dict);
            mPostDicttext = view.findViewById(R.id.tv_post_dicttext);
            mLine = view.findViewById(R.id.v_line_check_role);
            mRlItem = view.findViewById(R.id.rl_item);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * orgCode is kept in mOrgCode; the items are copied into a new list, so the adapter owns its
     * list and the caller's later edits do not reach it.
     */
    public UserDepartAdapter(Context context, String orgCode, List<UserDepartsInfo.DepartBean> list) {
        mContext = context;
        mOrgCode = orgCode;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
    }

    @Override
    public MyDepartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_depart_item, parent, false);
        return new MyDepartHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDepartHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != holder) {
                    // getAdapterPosition is read at tap time, so the listener gets the row's
                    // current position rather than the one it was bound at.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        UserDepartsInfo.DepartBean departBean = mList.get(position);

        if (departBean != null) {
            // The post text is written into both mPostDict and mPostDicttext.
            holder.mPostDict.setText(departBean.getPost_dictText());
            holder.mOrganizationDict.setText(departBean.getOrganization_dictText());
            holder.mDepartmentDict.setText(departBean.getDepartment_dictText());
            holder.mPostDicttext.setText(departBean.getPost_dictText());
            // Visibility is set both ways because holders are recycled: with three entries,
            // position 2 hides the line and positions 0 and 1 show it, even if that holder last
            // displayed a final row.
            if (position == mList.size() - 1) {//最后一条
                holder.mLine.setVisibility(View.GONE);
            } else {
                holder.mLine.setVisibility(View.VISIBLE);
            }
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
     * Clears and refills the same list, then rebinds every row, which also moves the hidden
     * divider to the new last row.
     */
    public void updateDepartList(List<UserDepartsInfo.DepartBean> arrayList) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}
