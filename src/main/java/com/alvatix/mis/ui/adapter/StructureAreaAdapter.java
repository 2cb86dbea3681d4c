/*
 * Shows concrete test entries as rows, each with the component name and four labelled values. Each
 * row has three tap targets: the whole row, an export icon and a QR code icon. Each target
 * forwards the current adapter position to its own listener. The adapter keeps its own copy of the
 * list; updateStructureAreaList replaces the whole copy, and addStructureAreaItem appends one
 * entry and notifies only that insertion. getItemViewType returns the position itself, so every
 * row counts as its own view type.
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
import com.alvatix.mis.dto.ConcreteDetailResult;
import com.alvatix.mis.ui.widget.common.StructureTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 结构区域Adapter
 */

public class StructureAreaAdapter extends RecyclerView.Adapter<StructureAreaAdapter.StructureAreaHolder> {
    private Context mContext;
    private List<ConcreteDetailResult.ConcreteTestVoListBean> mList;

    /**
     * Called on a whole-row tap without a null check, so it must be registered before rows can be
     * tapped.
     */
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Called on a tap of the export icon without a null check, so it must be registered before
     * rows can be tapped.
     */
    private ExportClickListener mExportClickListener;

    public interface ExportClickListener {
        void onExportClick(int position);
    }

    public void setOnExportClickListener(ExportClickListener onExportClickListener) {
        this.mExportClickListener = onExportClickListener;
    }

    /**
     * Called on a tap of the QR code icon without a null check, so it must be registered before
     * rows can be tapped.
     */
    private QrCodeClickListener mQrCodeClickListener;

    public interface QrCodeClickListener {
        void onQrCodeClick(int position);
    }

    public void setOnQrCodeClickListener(QrCodeClickListener onQrCodeClickListener) {
        this.mQrCodeClickListener = onQrCodeClickListener;
    }


    /**
     * Copies the given list into a new adapter-owned list. The argument must not be null, because
     * addAll would throw on it.
     */
    public StructureAreaAdapter(Context context, List<ConcreteDetailResult.ConcreteTestVoListBean> list) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
    }


    @Override
    public StructureAreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.item_structure_area, parent, false);
        return new StructureAreaHolder(v);
    }

    @Override
    public void onBindViewHolder(StructureAreaHolder holder, int position) {
        // All three click handlers are attached again on every bind. Each one reads
        // getAdapterPosition when tapped, so a recycled holder reports the row it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.mIvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    mExportClickListener.onExportClick(holder.getAdapterPosition());
                }
            }
        });
        holder.mIvQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    mQrCodeClickListener.onQrCodeClick(holder.getAdapterPosition());
                }
            }
        });
        // Only the text values are bound here. The export and QR icons carry no per-row data apart
        // from the position their handlers report.
        ConcreteDetailResult.ConcreteTestVoListBean bean = mList.get(position);
        if (bean != null) {
            holder.mTvComponentName.setText(bean.getComponentName());
            holder.mStvStadiumDays.setValueText(bean.getStadiumDays());
            holder.mStvDetectionAngle.setValueText(bean.getDetectionAngle_dictText());
            holder.mStvCarbonDepth.setValueText(bean.getCarbondepth());
            holder.mStvTestDate.setValueText(bean.getTestDate());
        }
    }

    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }


    class StructureAreaHolder extends RecyclerView.ViewHolder {
        private TextView mTvComponentName;
        private ImageView mIvExport;
        private ImageView mIvQRCode;
        private StructureTextView mStvStadiumDays;
        private StructureTextView mStvDetectionAngle;
        private StructureTextView mStvCarbonDepth;
        private StructureTextView mStvTestDate;

        public StructureAreaHolder(View itemView) {
            super(itemView);
            mTvComponentName = itemView.findViewById(R.id.tv_component_name);
            mIvExport = itemView.findViewById(R.id.iv_export);
            mIvQRCode = itemView.findViewById(R.id.iv_QR_code);
            mStvStadiumDays = itemView.findViewById(R.id.stv_stadium_days);
            mStvDetectionAngle = itemView.findViewById(R.id.stv_detection_angle);
            mStvCarbonDepth = itemView.findViewById(R.id.stv_carbon_depth);
            mStvTestDate = itemView.findViewById(R.id.stv_test_date);
        }
    }

    /**
     * Replaces the adapter's copy with the new items and rebinds every row. The argument must not
     * be null.
     */
    public void updateStructureAreaList(List<ConcreteDetailResult.ConcreteTestVoListBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends one entry and notifies only the new index, so existing rows keep their views.
     * Example: with 3 items the bean goes to index 3, the size becomes 4, and
     * notifyItemInserted(3) is called.
     */
    public void addStructureAreaItem(ConcreteDetailResult.ConcreteTestVoListBean bean) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(bean);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * RecyclerView pools recycled holders by view type, so returning the position means a holder
     * is reused only for the same index. onCreateViewHolder ignores viewType and always inflates
     * item_structure_area.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
