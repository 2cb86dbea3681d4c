/*
 * Adds no behaviour to ViewPager; the two constructors let it be made in code or inflated from
 * layout XML with attributes.
 */
package com.alvatix.mis.ui.widget.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager of the home page.
 */
public class TransViewPager extends ViewPager {

    public TransViewPager(Context context) {
        super(context);
    }

    public TransViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
