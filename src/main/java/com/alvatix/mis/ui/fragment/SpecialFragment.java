/*
 * Lazily builds one page of a ResetHeightViewPager: a list of placeholder strings "0", "1" and so
 * on, plus a pull-to-refresh that only closes its header after two seconds. getInstance stores the
 * page position and the lazy-load flag in the arguments. onCreateView takes the pager from the
 * container. onCreateViewLazy inflates the layout, runs setViews, setListeners and setData, and
 * then registers the content view with the pager under this page's position.
 */
package com.alvatix.mis.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.R;
import com.alvatix.mis.ui.adapter.SpecialAdapter;
import com.alvatix.mis.ui.base.LazyFragment;
import com.alvatix.mis.ui.widget.pager.ResetHeightViewPager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SpecialFragment extends LazyFragment{

    private RecyclerView mRvSpecial;

    private List<String> mSpecialList;
    private SpecialAdapter mSpecialAdapter;

    private RefreshLayout mRefreshLayout;

    private ResetHeightViewPager mViewPager;

    private int mPosition;

    public SpecialFragment() {
    }

    /**
     * The pager given here is replaced in onCreateView by the container, so both constructors end
     * with the same pager.
     */
    public SpecialFragment(ResetHeightViewPager viewPager) {
        mViewPager = viewPager;
    }

    public static SpecialFragment getInstance(int position, ResetHeightViewPager viewPager, boolean lazyLoad) {
        SpecialFragment specialFragment = new SpecialFragment(viewPager);
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        bundle.putInt("POSITION", position);
        specialFragment.setArguments(bundle);
        return specialFragment;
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
        setContentView(R.layout.fragment_special);
        setViews();
        setListeners();
        setData();
        // This must come after setData, which reads mPosition from the arguments; before that call
        // mPosition is still 0.
        mViewPager.setObjectForPosition(mContentView, mPosition);
    }

    @Override
    protected void setViews() {
        mRvSpecial = findViewById(R.id.rv_special);
        mRefreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void setData() {
        mSpecialList = new ArrayList<>();
        Bundle bundle = getArguments();
        if(bundle != null) {
            mPosition = bundle.getInt("POSITION");
        }
        // The number of items is position + 2, capped at 3: position 0 gives "0" and "1", and
        // positions 1 and above give "0", "1" and "2".
        for(int i=0; i < Math.min(mPosition+2, 3); i++) {
            mSpecialList.add(String.valueOf(i));
        }
        mSpecialAdapter = new SpecialAdapter(mContext, mSpecialList);
        mRvSpecial.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSpecial.setAdapter(mSpecialAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // No data is reloaded here; the header just closes after 2000 ms.
                refreshLayout.finishRefresh(2000);
            }
        });
    }
}
