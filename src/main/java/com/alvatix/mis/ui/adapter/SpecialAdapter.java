package com.alvatix.mis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 首页程序适配器
 */
public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.SpecialHolder> {

    private Context mContext;
    private List<String> mList;
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Copies the given entries into a list of its own, so later changes to the caller's list show
     * only through updateSpecialList. The list must not be null, since addAll would throw.
     */
    public SpecialAdapter(Context context, List<String> list) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
    }

    @Override
    public SpecialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is every row but the last and uses item_special; type 1, the last, uses
        // item_see_more. With 3 entries, rows 0 and 1 are special and row 2 is see-more.
        View view;
        // 最后一个条目设置加载更多
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_special, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_see_more, parent, false);
            // 查看更多
        }
        return new SpecialHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpecialHolder holder, int position) {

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
    public void updateSpecialList(List<String> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The last row gets its own view type, so onCreateViewHolder picks its layout and a holder is
     * only reused for a row of the same layout, also after the list changes length.
     */
    @Override
    public int getItemViewType(int position) {
        return position + 1 < mList.size() ? 0 : 1;
    }

    class SpecialHolder extends RecyclerView.ViewHolder {
        public SpecialHolder(View itemView) {
            super(itemView);
        }
    }

}
