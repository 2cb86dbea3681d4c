/*
 * Changes how an AppBarLayout reacts to nested flings from its scrolling child. onNestedPreScroll
 * records the direction of the latest scroll. onNestedFling then forces the fling's sign to match
 * that direction. For a top-ward fling on a RecyclerView, it also replaces the consumed flag
 * before handing everything to the parent behavior.
 */
package com.alvatix.mis.ui.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 当向“列表数据顶部”方向滑动时，区分快慢。对顶部满列表的fling行为不消耗（appbarlayout 继续展开），对顶部不满列表的fling行为消耗（appbarlayout 不展开）
 */
public class FlingBehavior  extends AppBarLayout.Behavior {

    /**
     * The first attached child's adapter position must be above this for a top-ward fling to be
     * reported as consumed. For example, position 5 gives true and position 2 gives false.
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    /**
     * True when the last pre-scroll had dy > 0. It is written in onNestedPreScroll and read by the
     * next fling.
     */
    private boolean isPositive;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout,
                                 AppBarLayout child, View targetView, float velocityX, float velocityY, boolean consumed) {
        // Flips the velocity when its sign disagrees with the recorded direction. For example, 800
        // after a dy < 0 pre-scroll becomes -800. A velocity of zero is left unchanged.
        if ((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)) {
            velocityY = velocityY * -1;
        }

        if (targetView instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) targetView;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // getChildAt(0) is the first attached row. The incoming consumed value is discarded
            // here.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, targetView, velocityX, velocityY,
                consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        isPositive = dy > 0;
    }
}
