/*
 * Binds concrete strength records to a RecyclerView of expandable cards. Each card shows the
 * component name as its title and a set of labelled values. The mIsTest flag, fixed at
 * construction, decides whether the structure type row shows and whether the personnel and time
 * rows show test-entry or on-site-entry fields. Expansion state is stored on each record bean
 * through isRecordOpen, so it survives recycling, and setOpenClose applies that state to a holder.
 * Row taps forward the current adapter position to the registered listener, and updateRecordList
 * replaces the data and rebinds every row.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.StrengthConcreteResult;
import com.alvatix.mis.ui.widget.common.ReboundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 混凝土强度记录Adapter
 */

public class StrengthConcreteRecordAdapter extends RecyclerView.Adapter<StrengthConcreteRecordAdapter.StrengthConcreteRecordHolder> {
    private Context mContext;
    private List<StrengthConcreteResult.RecordsBean> mList;
    /**
     * Only the exact string "1" selects the test-entry labels and fields; any other value, null
     * included, selects the on-site-entry ones.
     */
    private String mIsTest;


    /**
     * Must be set before a row can be tapped, because the row click handler calls it without a
     * null check.
     */
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Copies the caller's list, so later changes to that list only show after updateRecordList. The
     * list must not be null, since addAll on null throws.
     */
    public StrengthConcreteRecordAdapter(Context context, List<StrengthConcreteResult.RecordsBean> list, String isTest) {
        this.mContext = context;
        this.mIsTest = isTest;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
    }


    @Override
    public StrengthConcreteRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.item_strength_concrete_record, parent, false);
        return new StrengthConcreteRecordHolder(v);
    }

    @Override
    public void onBindViewHolder(StrengthConcreteRecordHolder holder, int position) {
        // getAdapterPosition is read when the tap happens, so the reported index is the row's
        // place at click time rather than at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // Flips recordOpen on the bean at the bound position and redraws only this holder, without
        // notifying the adapter. For example, a closed bean becomes open on tap, its info group
        // turns visible and the label changes to 收起; a second tap reverses this.
        holder.mTvOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrengthConcreteResult.RecordsBean bean = mList.get(position);
                if (bean != null) {
                    if (bean.isRecordOpen()) {
                        bean.setRecordOpen(false);
                    } else {
                        bean.setRecordOpen(true);
                    }
                    setOpenClose(bean.isRecordOpen(), holder);
                }
            }
        });
        // Every text is set again on each bind, because holders are reused across rows and would
        // otherwise keep an earlier row's values.
        StrengthConcreteResult.RecordsBean bean = mList.get(position);
        if (bean != null) {
            holder.mTvTitle.setText(bean.getComponentName());
            holder.mTvPouringDate.setValueText(bean.getActualPourTime());
            holder.mTvConcreteStrength.setValueText(bean.getConcreteStrengthNew());
            holder.mTvStructureType.setValueText(bean.getConstructionType_dictText());
            holder.mTvPosition.setValueText(bean.getPositionStructure_dictText());
            holder.mTvBranchName.setValueText(bean.getBranchOfficeName());
            holder.mTvEntryName.setValueText(bean.getProjectName());
            holder.mTvSupplyUnit.setValueText(bean.getSupplyConcreteUnit());
            // Putting the literal first keeps the comparison from throwing when mIsTest is null.
            if ("1".equals(mIsTest)) {
                //是
                holder.mTvStructureType.setVisibility(View.VISIBLE);
                holder.mTvConcretePersonnel.setTitleText("检测填报人员");
                holder.mTvConcretePersonnel.setValueText(bean.getCreateBy_dictText());
                holder.mTvConcreteTime.setTitleText("检测填报时间");
                holder.mTvConcreteTime.setValueText(bean.getTestDate());
            } else {
                //否
                holder.mTvStructureType.setVisibility(View.GONE);
                holder.mTvConcretePersonnel.setTitleText("现场录入人员");
                holder.mTvConcretePersonnel.setValueText(bean.getCreateByName());
                holder.mTvConcreteTime.setTitleText("现场录入时间");
                holder.mTvConcreteTime.setValueText(bean.getCreateTime());
            }
            // Reapplies the stored expansion state, so a holder recycled from an expanded row does
            // not stay expanded for a closed record.
            setOpenClose(bean.isRecordOpen(), holder);
        }
    }

    /**
     * Open shows the gp_info group, sets the label to 收起 and uses ic_record_close; closed hides
     * the group, sets 展开 and uses ic_record_open.
     */
    private void setOpenClose(boolean isOpen, StrengthConcreteRecordHolder holder) {
        Drawable drawable;
        if (isOpen) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_record_close);
            holder.mGpInfo.setVisibility(View.VISIBLE);
            holder.mTvOpenClose.setText("收起");
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_record_open);
            holder.mGpInfo.setVisibility(View.GONE);
            holder.mTvOpenClose.setText("展开");
        }
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set
        // here to the drawable's minimum size first. Without this the icon would not appear at a
        // usable size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Only the third slot, the right side, gets the icon; the other sides are cleared.
        holder.mTvOpenClose.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }


    /**
     * Looks up each child view once per inflated row, so later binds reuse these references
     * instead of searching the view tree.
     */
    class StrengthConcreteRecordHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvOpenClose;
        private Group mGpInfo;
        private ReboundTextView mTvPouringDate;
        private ReboundTextView mTvConcreteStrength;
        private ReboundTextView mTvStructureType;
        private ReboundTextView mTvPosition;
        private ReboundTextView mTvBranchName;
        private ReboundTextView mTvEntryName;
        private ReboundTextView mTvSupplyUnit;
        private ReboundTextView mTvConcretePersonnel;
        private ReboundTextView mTvConcreteTime;


        public StrengthConcreteRecordHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvOpenClose = itemView.findViewById(R.id.tv_open_close);
            mGpInfo = itemView.findViewById(R.id.gp_info);
            mTvPouringDate = itemView.findViewById(R.id.tv_pouring_date);
            mTvConcreteStrength = itemView.findViewById(R.id.tv_concrete_strength);
            mTvStructureType = itemView.findViewById(R.id.tv_structure_type);
            mTvPosition = itemView.findViewById(R.id.tv_position);
            mTvBranchName = itemView.findViewById(R.id.tv_branch_name);
            mTvEntryName = itemView.findViewById(R.id.tv_entry_name);
            mTvSupplyUnit = itemView.findViewById(R.id.tv_supply_unit);
            mTvConcretePersonnel = itemView.findViewById(R.id.tv_concrete_personnel);
            mTvConcreteTime = itemView.findViewById(R.id.tv_concrete_time);
        }
    }

    /**
     * Clears the adapter's own list and copies the new items into it, then rebinds all rows. The
     * argument must not be null, and later changes to the caller's list do not reach the adapter.
     */
    public void updateRecordList(List<StrengthConcreteResult.RecordsBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

}
