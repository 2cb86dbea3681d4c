/*
 * Sizes a ViewPager to the height of a single registered page instead of the tallest or the
 * parent's height. An adapter registers page views by position through setObjectForPosition, and
 * setCurrent or resetHeight picks which position counts. onMeasure then measures that page with
 * unbounded height and forces the pager to exactly that height. The height field keeps the last
 * measured value, which is reused whenever no page is registered for the current position.
 */
package com.alvatix.mis.ui.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ResetHeightViewPager extends ViewPager {

    private int height = 0;
    /**
     * Page views keyed by adapter position; putting a position again replaces the earlier view.
     */
    private HashMap<Integer,View> mChildrenViews = new LinkedHashMap<>();
    private boolean scrollble = true;
    /**
     * Position whose page decides the height in onMeasure.
     */
    private int current;

    public ResetHeightViewPager(Context context) {
        super(context);
    }

    public ResetHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("pager_debug","onMeasure:"+current);
        // Null when nothing was registered for current; height then keeps its last value, which is
        // 0 before the first successful measure and gives a zero-height pager.
        View child = mChildrenViews.get(current);
        if (child!=null){// 只测量当前页的child高度
            // UNSPECIFIED lets the page report its full content height instead of being clamped to
            // the pager's height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); // 下面再次调用系统measure方法，此次调用后，子view高度被更新，ViewPager整体高度被更新
            Log.i("pager_debug","onMeasure:"+height+";"+child.getMeasuredHeight());
            if (height!=child.getMeasuredHeight()){
                height = child.getMeasuredHeight();
            }
        }
        // EXACTLY overrides whatever the parent asked for, e.g. a page measured at 480px makes the
        // pager exactly 480px tall.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重置高度
     */
    public void resetHeight(int current) {
        Log.i("pager_debug","resetHeight:"+current+";"+mChildrenViews.size());
        this.current = current;
        // The cast needs a ConstraintLayout parent; any other params type throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
        if (layoutParams==null){
            // Params are null before the view is attached, so fresh ones are built with the cached
            // height.
            layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        }else {
            layoutParams.height = height;
        }
        // This requests a new layout, and the following onMeasure updates height for the new
        // current page.
        setLayoutParams(layoutParams);
    }

    public void setCurrent(int current) {
        Log.i("pager_debug","resetCurrent:"+current);
        this.current = current;
    }

    /**
     * 记录子view，保存的key采用子view的index
     *
     * @param object   子view
     * @param position 子view索引
     */
    public void setObjectForPosition(View object, int position) {
        Log.i("pager_debug","setObjectForPosition:"+position);
        mChildrenViews.put(position, object);
    }
}
