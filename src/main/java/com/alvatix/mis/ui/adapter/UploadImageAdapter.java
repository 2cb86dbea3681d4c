/*
 * Shows picked images as RecyclerView rows, loading each image's compressed file with Glide; when
 * the last item has an empty compress path, that row uses the add-button layout instead.
 * getItemViewType picks the layout that onCreateViewHolder inflates. The adapter keeps its own
 * copy of the items, filled by the constructor and replaced by updateImageList. Taps on a row and
 * on its cancel icon go to the two listeners set through the setters.
 */
package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvatix.mis.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TImage;

public class UploadImageAdapter extends RecyclerView.Adapter<UploadImageAdapter.UploadImageHolder> {

    private Context mContext;
    private List<TImage> mList;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates the image layout
     * for any value other than TYPE_BUTTON.
     */
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_BUTTON = 1;
    private ItemClickListener mItemClickListener;
    private ItemCancelListener mItemCancelListener;

    /**
     * findViewById leaves mIvCancel null when the inflated layout has no iv_cancel view, which
     * onBindViewHolder checks before attaching a listener.
     */
    class UploadImageHolder extends RecyclerView.ViewHolder {

        private ImageView mIvPic;
        private ImageView mIvCancel;

        public UploadImageHolder(View view) {
            super(view);
            mIvPic = view.findViewById(R.id.iv_image);
            mIvCancel = view.findViewById(R.id.iv_cancel);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnItemCancelListener(ItemCancelListener itemCancelListener) {
        this.mItemCancelListener = itemCancelListener;
    }

    /**
     * mList is still null here, so a new ArrayList is made and the caller's items are copied into
     * it; later changes to the caller's list reach the adapter only through updateImageList.
     */
    public UploadImageAdapter(Context context, List<TImage> list) {
        mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
    }

    @Override
    public UploadImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_BUTTON) {//类型为尾条目
            view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_button, parent, false);
        } else {//类型为普通条目
            view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_image, parent, false);
        }
        return new UploadImageHolder(view);
    }

    @Override
    public void onBindViewHolder(UploadImageHolder holder, int position) {
        // The position is read with getAdapterPosition at tap time rather than captured at bind
        // time, so a row that has moved reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != holder) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        if (holder.mIvCancel != null) {
            holder.mIvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != holder) {
                        mItemCancelListener.onItemCancel(holder.getAdapterPosition());
                    }
                }
            });
        }
        TImage tImage = mList.get(position);
        // A null item or an empty compress path, as on the trailing button row, gets no Glide
        // load.
        if(tImage != null && !TextUtils.isEmpty(tImage.getCompressPath())) {
            Glide.with(mContext)
                    .load(new File(tImage.getCompressPath()))
                    .into(holder.mIvPic);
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

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    public interface ItemCancelListener {
        void onItemCancel(int pos);
    }

    /**
     * Only the final element can become the button: in a three-item list whose last path is empty,
     * positions 0 and 1 give TYPE_IMAGE and position 2 gives TYPE_BUTTON.
     */
    @Override
    public int getItemViewType(int position) {
        TImage tImage = mList.get(position);
        if (TextUtils.isEmpty(tImage.getCompressPath()) && position == mList.size() - 1) {
            return TYPE_BUTTON;
        } else {
            return TYPE_IMAGE;
        }
    }

    /**
     * Clears and refills the same list, then rebinds every row so view types are recomputed.
     */
    public void updateImageList(List<TImage> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
