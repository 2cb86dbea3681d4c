// Stand-in for the MagicIndicator library: only the members this app calls. Draws a rounded line
// under the current title's text (narrowed by the x offset at each end), sliding towards the
// next title as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * Unlike the library's indicator, both ends move linearly with no interpolators. The colour jumps
 * to the entry for the current position instead of blending into the next one, and setMode is
 * ignored.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;

    private float mXOffset;
    private float mYOffset;
    private float mLineHeight;
    private float mRoundRadius;
    private List<Integer> mColors;
    private List<Rect> mPositionDataList;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        Rect current = mPositionDataList.get(Math.max(0, Math.min(last, position)));
        Rect next = mPositionDataList.get(Math.max(0, Math.min(last, position + 1)));
        float leftX = current.left + mXOffset;
        float rightX = current.right - mXOffset;
        float nextLeftX = next.left + mXOffset;
        float nextRightX = next.right - mXOffset;
        mLineRect.left = leftX + (nextLeftX - leftX) * positionOffset;
        mLineRect.right = rightX + (nextRightX - rightX) * positionOffset;
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        if (mColors != null && !mColors.isEmpty()) {
            mPaint.setColor(mColors.get(Math.abs(position) % mColors.size()));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> dataList) {
        mPositionDataList = dataList;
    }

    // Only the wrap-content mode (the line follows the title's text) is drawn.
    public void setMode(int mode) {
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }
}
