/*
 * Serves as one lazily built page of a news pager: a pull-to-refresh list of placeholder entries
 * whose count depends on the page index. getInstance stores the index and the lazy flag in the
 * arguments. When the base class calls onCreateViewLazy, the layout is set, the views are found
 * and the data is filled. The content view is then registered with the owning ResetHeightViewPager
 * under the page index.
 */
package com.alvatix.mis.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.ui.adapter.NewsAdapter;
import com.alvatix.mis.ui.base.LazyFragment;
import com.alvatix.mis.ui.widget.pager.ResetHeightViewPager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends LazyFragment {
    private RecyclerView mRvNews;
    private RefreshLayout mRefreshLayout;
    private List<String> mNewsList;
    private NewsAdapter mNewsAdapter;

    /**
     * Page index from the arguments; it stays 0 when there are none.
     */
    private int mPosition;

    private ResetHeightViewPager mViewPager;

    public static NewsFragment getInstance(int position, ResetHeightViewPager viewPager, boolean isLazyLoad) {
        NewsFragment fragment = new NewsFragment(viewPager);
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        bundle.putInt("POSITION", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework uses this no-argument constructor when it re-creates the fragment; mViewPager
     * then stays null until onCreateView.
     */
    public NewsFragment() {
    }

    public NewsFragment(ResetHeightViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager adds this page to itself, so the container is the pager, also for a page the
        // system restores through the empty constructor.
        mViewPager = (ResetHeightViewPager) container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before setViews looks up its children. setData must run before
        // the registration below because it reads mPosition.
        setContentView(R.layout.fragment_news);
        setViews();
        setListeners();
        setData();
        // Register this page's view so the pager can size itself to it
        mViewPager.setObjectForPosition(mContentView, mPosition);
    }

    @Override
    protected void setViews() {
        mRvNews = findViewById(R.id.rv_news);
        mRefreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void setData() {
        mNewsList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPosition = bundle.getInt("POSITION");
        }
        // Page 0 gets 2 entries, page 1 gets 3, and page 2 and above get 4, labelled "0" upward.
        int size = Math.min((mPosition + 2), 4);
        for (int i = 0; i < size; i++) {
            mNewsList.add(String.valueOf(i));
        }
        mNewsAdapter = new NewsAdapter(mContext, mNewsList);
        mRvNews.setLayoutManager(new LinearLayoutManager(mContext));
        mRvNews.setAdapter(mNewsAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the refresh animation after 2000 ms without reloading any data.
                refreshLayout.finishRefresh(2000);
            }
        });
    }

}
