/*
 * Both touch hooks return false. The pager never intercepts a child's gesture and declines any
 * touch that reaches it, so dragging never moves the pages.
 */
package com.alvatix.mis.ui.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager that ignores swipes; pages change only through setCurrentItem.
 */
public class UnGesturesViewPager extends ViewPager {

    public UnGesturesViewPager(Context context) {
        super(context);
    }

    public UnGesturesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
