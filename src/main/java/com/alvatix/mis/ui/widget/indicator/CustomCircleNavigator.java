/*
 * Draws a centred row of equal dots for a MagicIndicator and highlights the index last passed to
 * onPageSelected. onMeasure, onDraw and onTouchEvent share one layout formula through circleX, so
 * drawn dots and touch targets line up. Scroll offsets are ignored, so the highlight jumps rather
 * than slides.
 */
package com.alvatix.mis.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * 圆点指示器：当前页的圆点用选中色，其余用未选中色；点击圆点回调其序号
 */
public class CustomCircleNavigator extends View implements IPagerNavigator {
    private int mRadius;
    private int mCircleSpacing;
    private int mSelectedColor;
    private int mUnselectedColor;
    private int mCircleCount;
    private int mCurrentIndex;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCircleClickListener mCircleClickListener;

    public CustomCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2, the radius is (int)6.5 = 6 px and the spacing is (int)16.5 = 16 px.
        mRadius = (int) (3 * density + 0.5f);
        mCircleSpacing = (int) (8 * density + 0.5f);
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
    }

    public void setCircleColor(int selectedColor, int unselectedColor) {
        mSelectedColor = selectedColor;
        mUnselectedColor = unselectedColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mCircleClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural width is every diameter plus one gap between each pair of neighbours. Three dots
        // at radius 6 and spacing 16 need 3*12 + 2*16 = 68 px before padding, and zero dots need
        // none.
        int width = mCircleCount * mRadius * 2 + Math.max(mCircleCount - 1, 0) * mCircleSpacing
                + getPaddingLeft() + getPaddingRight();
        int height = mRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float circleX(int index) {
        int total = mCircleCount * mRadius * 2 + Math.max(mCircleCount - 1, 0) * mCircleSpacing;
        // With a width of 100 and a total of 68, left is 16, and the dot centres fall at 22, 50
        // and 78.
        float left = (getWidth() - total) / 2f;
        return left + mRadius + index * (mRadius * 2 + mCircleSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            mPaint.setColor(i == mCurrentIndex ? mSelectedColor : mUnselectedColor);
            canvas.drawCircle(circleX(i), y, mRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCircleClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < mCircleCount; i++) {
                // A tap counts within radius plus half a gap of a centre, 14 px in the example.
                // Neighbouring zones meet at the midpoint, where the break gives the lower index.
                if (Math.abs(event.getX() - circleX(i)) <= mRadius + mCircleSpacing / 2f) {
                    mCircleClickListener.onClick(i);
                    break;
                }
            }
        }
        // Returning false on ACTION_DOWN would stop ACTION_UP from arriving, so the gesture is
        // claimed exactly when a listener exists.
        return mCircleClickListener != null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
