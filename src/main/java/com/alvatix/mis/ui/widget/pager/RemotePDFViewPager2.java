package com.alvatix.mis.ui.widget.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager that shows the pages of a downloaded PDF.
 */
public class RemotePDFViewPager2 extends ViewPager {

    public RemotePDFViewPager2(Context context) {
        super(context);
    }

    public RemotePDFViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
