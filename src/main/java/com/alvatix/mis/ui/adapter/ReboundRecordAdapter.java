/*
 * Binds rebound records to collapsible rows. The title and pouring details are always bound, while
 * a detail group, an open/close icon and an optional strength-tester field follow an open flag
 * stored on each record. onBindViewHolder restores the row from that flag, and a click listener on
 * the icon flips the flag and updates the same views directly. Whole-row taps go to the listener
 * from setOnItemClickListener, and updateRecordList swaps in a new copy of the data.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.dto.ReboundRecordResult.RecordsBean;
import com.alvatix.mis.ui.widget.common.ReboundTextView;

import java.util.ArrayList;
import java.util.List;

/***
 * 回弹记录
 */
public class ReboundRecordAdapter extends RecyclerView.Adapter<ReboundRecordAdapter.ReboundRecordHolder> {

    private Context mContext;
    private List<RecordsBean> mList;
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public ReboundRecordAdapter(Context context, List<RecordsBean> list) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        // mList is null at this point, so the records are always copied into a new ArrayList; the
        // given list must be non-null because addAll throws on null.
        mList.addAll(list);
    }

    @Override
    public ReboundRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rebound_record, parent, false);
        return new ReboundRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReboundRecordHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder != null) {
                    // The tap reports the holder's position at that moment, not the position
                    // captured for this bind.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // 详情要预设好
        holder.mGpInfo.setVisibility(View.GONE);
        // Together with the line above, this resets the detail group and the icon to the collapsed
        // look, so a null record at this position does not show the previous row's open state.
        holder.mIvOpenClose.setImageResource(R.drawable.ic_record_open);
        // The open state lives in the record, not the holder, so it survives scrolling. The
        // position used here is the one captured at bind time. Changes to the list must therefore
        // rebind rows, which updateRecordList does through notifyDataSetChanged.
        holder.mIvOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordsBean bean = mList.get(position);
                if (bean != null) {
                    // The flag on the record decides the state. Closing hides the group and the
                    // tester field and switches the icon back. Opening shows the group, and shows
                    // the tester field only when getIsTest() is "1". These steps mirror the open
                    // and closed branches at the end of onBindViewHolder, so the two must change
                    // together.
                    if (bean.isRecordOpen()) {
                        bean.setRecordOpen(false);
                        holder.mGpInfo.setVisibility(View.GONE);
                        holder.mIvOpenClose.setImageResource(R.drawable.ic_record_open);
                        holder.mTvStrengthTester.setVisibility(View.GONE);
                    } else {
                        bean.setRecordOpen(true);
                        holder.mGpInfo.setVisibility(View.VISIBLE);
                        holder.mIvOpenClose.setImageResource(R.drawable.ic_record_close);
                        if ("1".equals(bean.getIsTest())) {    // 强度试验
                            holder.mTvStrengthTester.setVisibility(View.VISIBLE);
                            holder.mTvStrengthTester.setValueText(bean.getCreateBy_dictText());
                        } else { // 不是
                            holder.mTvStrengthTester.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // 初始化
        RecordsBean bean = mList.get(position);
        if (bean != null) {
            // 处理标题
            holder.mTvTitle.setText(bean.getComponentName());
            // Detail values are bound even while the row is collapsed, so expanding through the
            // icon only changes visibility; the tester value is the exception and is set when that
            // field is shown.
            holder.mTvPouringDate.setValueText(bean.getCastingDate());
            holder.mTvStructureType.setValueText(bean.getStructureType_dictText());
            holder.mTvBranchName.setValueText(bean.getBranchId_dictText());
            holder.mTvSupplyUnit.setValueText(bean.getSupplyConcreteUnit());
            holder.mTvPouringMethod.setValueText(bean.getConcretePourMode_dictText());
            holder.mTvPouringApplicant.setValueText(bean.getPouringApplicants_dictText());
            if (!bean.isRecordOpen()) { // 关
                // 处理打开或关闭状态
                holder.mGpInfo.setVisibility(View.GONE);
                holder.mIvOpenClose.setImageResource(R.drawable.ic_record_open);
                holder.mTvStrengthTester.setVisibility(View.GONE);
            } else {    // 开
                holder.mGpInfo.setVisibility(View.VISIBLE);
                holder.mIvOpenClose.setImageResource(R.drawable.ic_record_close);
                if ("1".equals(bean.getIsTest())) {    // 强度试验
                    holder.mTvStrengthTester.setVisibility(View.VISIBLE);
                    holder.mTvStrengthTester.setValueText(bean.getCreateBy_dictText());
                } else {
                    holder.mTvStrengthTester.setVisibility(View.GONE);
                }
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
    public void updateRecordList(List<RecordsBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        // The new beans bring their own open flags, so rows come back expanded only for records
        // whose flag is already set.
        notifyDataSetChanged();
    }

    class ReboundRecordHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private ImageView mIvOpenClose;
        private Group mGpInfo;
        private ReboundTextView mTvPouringDate;
        private ReboundTextView mTvStructureType;
        private ReboundTextView mTvBranchName;
        private ReboundTextView mTvSupplyUnit;
        private ReboundTextView mTvPouringMethod;
        private ReboundTextView mTvPouringApplicant;
        /**
         * The tester field is shown and hidden on its own rather than through mGpInfo, since it
         * appears only for open records whose isTest is "1".
         */
        private ReboundTextView mTvStrengthTester;

        public ReboundRecordHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvOpenClose = itemView.findViewById(R.id.iv_open_close);
            mGpInfo = itemView.findViewById(R.id.gp_info);
            mTvPouringDate = itemView.findViewById(R.id.tv_pouring_date);
            mTvStructureType = itemView.findViewById(R.id.tv_structure_type);
            mTvBranchName = itemView.findViewById(R.id.tv_branch_name);
            mTvSupplyUnit = itemView.findViewById(R.id.tv_supply_unit);
            mTvPouringMethod = itemView.findViewById(R.id.tv_pouring_method);
            mTvPouringApplicant = itemView.findViewById(R.id.tv_pouring_applicant);
            mTvStrengthTester = itemView.findViewById(R.id.tv_strength_tester);
        }
    }

}
