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
 * 消息
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {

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
     * only through updateNewsList. The list must not be null, since addAll would throw.
     */
    public NewsAdapter(Context context, List<String> list) {
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is every row but the last and uses item_news; type 1, the last, uses
        // item_see_more. With 4 entries, rows 0 to 2 are news and row 3 is see-more.
        View view;
        // 最后一个条目设置加载更多
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_see_more, parent, false);
            // 查看更多
        }
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsHolder holder, int position) {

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
    public void updateNewsList(List<String> list) {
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

    class NewsHolder extends RecyclerView.ViewHolder {
        public NewsHolder(View itemView) {
            super(itemView);
        }
    }
}
