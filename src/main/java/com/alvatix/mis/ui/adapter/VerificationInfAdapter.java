/*
 * Lists attached verification files in a RecyclerView; each row shows a file name taken from the
 * item's url and an icon chosen from its one-letter type. A flag fixed at construction decides
 * whether rows show a cancel icon. Taps on a row and on that icon go to the two listeners set
 * through the setters, with the row's adapter position read at tap time. The constructor and
 * updateVerificationInfList copy the given items into the adapter's own list, and the update
 * rebinds all rows.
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
import com.alvatix.mis.dto.VerificationInf;

import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class VerificationInfAdapter extends RecyclerView.Adapter<VerificationInfAdapter.VerificationInfHolder> {

    private Context mContext;
    private List<VerificationInf> mList;
    private ItemClickListener mItemClickListener;
    private ItemCancelClickListener mItemCancelClickListener;
    /**
     * Set once in the constructor, so every row either shows or hides its cancel icon.
     */
    private boolean mIsCancel;

    class VerificationInfHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private ImageView mIvIcon;
        private ImageView mIvCancel;

        public VerificationInfHolder(View view) {
            super(view);

            mTvTitle = view.findViewById(R.id.tv_title);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mIvCancel = view.findViewById(R.id.iv_cancel);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnItemCancelClickListener(ItemCancelClickListener itemCancelClickListener) {
        this.mItemCancelClickListener = itemCancelClickListener;
    }


    public VerificationInfAdapter(Context context, List<VerificationInf> list, boolean isCancel) {
        mContext = context;
        mIsCancel = isCancel;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
    }

    @Override
    public VerificationInfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_verification_inf, parent, false);
        return new VerificationInfHolder(view);
    }

    @Override
    public void onBindViewHolder(VerificationInfHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != holder) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        VerificationInf verificationInf = mList.get(position);

        if (verificationInf != null) {
            // The title is the file name that the pdfviewpager FileUtil extracts from the url.
            holder.mTvTitle.setText(FileUtil.extractFileNameFromURL(verificationInf.getUrl()));
            // Type codes map to icons: "c" is a picture, split by how the url ends; "s", "w", "p"
            // and "f" pick the excel, word, ppt and pdf icons; any other type, or a null one,
            // falls back to the word icon.
            if ("c".equals(verificationInf.getType())) {
                // endsWith is case-sensitive: ".../scan.png" gets ic_pic_p, while ".../scan.PNG"
                // or ".../scan.jpg" get ic_pic_j.
                if (verificationInf.getUrl().endsWith("png")) {
                    holder.mIvIcon.setImageResource(R.drawable.ic_pic_p);
                } else {
                    holder.mIvIcon.setImageResource(R.drawable.ic_pic_j);
                }
            } else if ("s".equals(verificationInf.getType())) {
                holder.mIvIcon.setImageResource(R.drawable.ic_file_excel);
            } else if ("w".equals(verificationInf.getType())) {
                holder.mIvIcon.setImageResource(R.drawable.ic_file_word);
            } else if ("p".equals(verificationInf.getType())) {
                holder.mIvIcon.setImageResource(R.drawable.ic_file_ppt);
            } else if ("f".equals(verificationInf.getType())) {
                holder.mIvIcon.setImageResource(R.drawable.ic_file_pdf);
            } else {
                holder.mIvIcon.setImageResource(R.drawable.ic_file_word);
            }

            // The cancel listener is attached only in this branch, so with mIsCancel false the
            // icon is gone and no tap reaches mItemCancelClickListener.
            if (mIsCancel) {//可以删除
                holder.mIvCancel.setVisibility(View.VISIBLE);
                holder.mIvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != holder) {
                            mItemCancelClickListener.onItemCancelClick(holder.getAdapterPosition());
                        }
                    }
                });
            } else {//不可以删除
                holder.mIvCancel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears and refills the adapter's list in place, then calls notifyDataSetChanged so every
     * row's name, icon and cancel state is bound again.
     */
    public void updateVerificationInfList(List<VerificationInf> verificationInfArrayList) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(verificationInfArrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    public interface ItemCancelClickListener {
        void onItemCancelClick(int pos);
    }
}
