/*
 * Pager tab title that, on top of the parent's color blending, scales itself between mMinScale and
 * full size as its page is entered or left during a swipe.
 */
package com.alvatix.mis.ui.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale=0.9f;
    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear interpolation from mMinScale up to 1: with mMinScale 0.9, an enterPercent of 0.5
        // gives 0.95.
        setScaleX(mMinScale+(1-mMinScale)*enterPercent);
        setScaleY(mMinScale+(1-mMinScale)*enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter, shrinking from 1 down to mMinScale as leavePercent goes from 0 to 1.
        setScaleX(1+(mMinScale-1)*leavePercent);
        setScaleY(1+(mMinScale-1)*leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
