/*
 * Draws a row of page dots for a ViewPager, with the current page shown as a wider filled pill
 * that stretches toward the next dot as the user swipes. The constructor reads sizes, colors and
 * flags from XML attributes and builds a single Paint reused for every dot. setupWithViewPager
 * must then be called to take the page count, size the view through its layout params and register
 * a page listener. That listener writes the current position and scroll offset into fields, and
 * each invalidate makes onDraw recompute every dot's rectangle from them.
 */
package com.alvatix.mis.ui.widget.navigator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alvatix.mis.R;

public class GuideNavigator extends LinearLayout {
    private Context mContext;
    private Paint paint;
    private int itemCount = 0;
    /**
     * Width of the selected pill; every other dot is dia wide.
     */
    private float selectedWidth = 0;
    private float dia = 0;
    private float diaStrokeWidth = 0;
    private float space = 0;
    private float shadowRadius = 0;
    private RectF rectf = new RectF();
    private float lastPositionOffset = 0;//滚动偏移，0.0-1.0
    private int lastFirstVisiblePosition = 0;//上一个position
    private int firstVisiblePosition = 0;//当前position

    private int indicatorColor = Color.WHITE;
    private int shadowColor = Color.parseColor("#88000000");

    private boolean isAnimation = true;//有动画的重绘指示器
    private boolean isShadow = true;//是否有阴影效果

    public GuideNavigator(Context context) {
        this(context, null);
    }

    public GuideNavigator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideNavigator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Pixel defaults, each replaced below when the matching XML attribute is set.
        selectedWidth = dp2px(mContext, 20);
        dia = dp2px(mContext, 10);
        diaStrokeWidth = dp2px(mContext, 0.5f);
        space = dp2px(mContext, 5);
        shadowRadius = dp2px(mContext, 2);

        // A LinearLayout skips onDraw by default, so without this call no dots would be painted.
        setWillNotDraw(false);//重绘指示器

        //获取定义在XML中的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GuideIndicator, defStyle, 0);
        indicatorColor = typedArray.getColor(R.styleable.GuideIndicator_gi_indicatorColor, indicatorColor);
        shadowColor = typedArray.getColor(R.styleable.GuideIndicator_gi_shadowColor, shadowColor);
        selectedWidth = typedArray.getDimension(R.styleable.GuideIndicator_gi_selectedWidth, selectedWidth);
        dia = typedArray.getDimension(R.styleable.GuideIndicator_gi_dia, dia);
        space = typedArray.getDimension(R.styleable.GuideIndicator_gi_space, space);
        shadowRadius = typedArray.getDimension(R.styleable.GuideIndicator_gi_shadowRadius, shadowRadius);
        isAnimation = typedArray.getBoolean(R.styleable.GuideIndicator_gi_isAnimation, isAnimation);
        isShadow = typedArray.getBoolean(R.styleable.GuideIndicator_gi_isShadow, isShadow);
        diaStrokeWidth = typedArray.getDimension(R.styleable.GuideIndicator_gi_diaStrokeWidth, diaStrokeWidth);

        typedArray.recycle();

        if (isShadow) {//阴影需要软件绘制层
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(indicatorColor);//设置指示器颜色
        // onDraw switches the style per dot, so this is only the starting state.
        paint.setStyle(Paint.Style.STROKE);//未被选中就显示空心的状态
        paint.setStrokeWidth(diaStrokeWidth);
        if (isShadow) {//设置阴影
            // The shadow is offset by half the blur radius in x and y, which is why
            // setupWithViewPager adds shadowRadius to the view's size.
            paint.setShadowLayer(shadowRadius, shadowRadius / 2, shadowRadius / 2, shadowColor);
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 10 dp gives 20.5, truncated to 20.
     */
    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("navtag","onDraw itemCount:"+itemCount);
        if (isInEditMode() || itemCount == 0) {//如果是编辑模式 或 数量0就不需要绘制了
            return;
        }
        Log.i("navtag","onDraw itemCount:"+itemCount);
        // Dots before the current position sit at fixed slots i*(dia+space); the current dot and
        // the next split the extra width selectedWidth-dia according to lastPositionOffset; later
        // dots are shifted right by that extra width.
        for (int i = 0; i < itemCount; i++) {//在指定间距、大小处循环描绘圆圈指示器
            float startX = 0;
            float endX = 0;
            if (i < firstVisiblePosition) {
                startX = i * (dia + space);
                endX = startX + dia;
                paint.setStyle(Paint.Style.STROKE);//未被选中就显示空心的状态
                paint.setStrokeWidth(diaStrokeWidth);
            } else if (i == firstVisiblePosition) {
                startX = i * (dia + space);
                // With dia 10, space 5, selectedWidth 20: offset 0 gives 0..20, offset 0.5 gives
                // 0..15, offset 1 gives 0..10.
                endX = startX + dia + (selectedWidth - dia) * (1 - lastPositionOffset);
                // The fill passes to the next dot at the midpoint of the swipe, when it holds more
                // of the extra width.
                if (lastPositionOffset < 0.5f) {
                    paint.setStyle(Paint.Style.FILL);//选中就显示填充的状态
                } else {
                    paint.setStyle(Paint.Style.STROKE);//未被选中就显示空心的状态
                    paint.setStrokeWidth(diaStrokeWidth);
                }
            } else if (i == firstVisiblePosition + 1) {
                // The left edge follows the shrinking current dot plus one space while the right
                // edge stays fixed; with the same numbers for i=1, offset 0 gives 25..35, 0.5
                // gives 20..35, and 1 gives 15..35.
                startX = dia + (selectedWidth - dia) * (1 - lastPositionOffset) + (dia + space) * (i - 1) + space;
                endX = selectedWidth + (dia + space) * i;
                if (lastPositionOffset > 0.5f) {
                    paint.setStyle(Paint.Style.FILL);//选中就显示填充的状态
                } else {
                    paint.setStyle(Paint.Style.STROKE);//未被选中就显示空心的状态
                    paint.setStrokeWidth(diaStrokeWidth);
                }
            } else {
                // For i=2 this is 40..50, ending at the width setupWithViewPager computes for
                // three items without shadow.
                startX = selectedWidth + (dia + space) * (i - 1) + space;
                endX = startX + dia;
                paint.setStyle(Paint.Style.STROKE);//未被选中就显示空心的状态
                paint.setStrokeWidth(diaStrokeWidth);
            }

            float top = 0, bottom = dia;

            // Insetting by the stroke width keeps the outline inside its slot; a corner radius of
            // dia/2 turns a dia-wide slot into a circle and a wider one into a pill.
            rectf.left = startX + diaStrokeWidth;
            rectf.top = top + diaStrokeWidth;
            rectf.right = endX - diaStrokeWidth;
            rectf.bottom = bottom - diaStrokeWidth;

            canvas.drawRoundRect(rectf, dia / 2, dia / 2, paint);
        }
    }


    /**
     * Without an adapter nothing is set, itemCount stays 0 and onDraw draws nothing.
     */
    public void setupWithViewPager(final ViewPager mViewPager) {

        if (mViewPager.getAdapter() == null) {
            return;
        }

        itemCount = mViewPager.getAdapter().getCount();
        // The view must sit in a ConstraintLayout, since its layout params are cast to that type.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        if(isShadow){
            // Width is itemCount-1 plain slots plus one pill: three items with dia 10, space 5 and
            // selectedWidth 20 give 50, plus shadowRadius here to make room for the shadow.
            params.width = (int) ((itemCount - 1) * (dia + space) + selectedWidth + shadowRadius);
            params.height = (int) (dia + shadowRadius);
        }else{
            params.width = (int) ((itemCount - 1) * (dia + space) + selectedWidth);
            params.height = (int) dia;
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // In animated mode every scroll frame updates position and offset, so the pill
                // stretches continuously.
                if (isAnimation) {
                    firstVisiblePosition = position;
                    lastPositionOffset = positionOffset;

                    Log.i("navtag", "lastPositionOffset:"+firstVisiblePosition+";"+lastPositionOffset+";"+positionOffsetPixels);

                    invalidate();//通知重绘
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Without animation the pill jumps only on selection; lastPositionOffset stays 0,
                // so the selected dot is drawn at full width and filled.
                if (!isAnimation) {
                    firstVisiblePosition = position;
                    invalidate();//通知重绘
                }
                lastFirstVisiblePosition = position;
            }
        });

    }


}
