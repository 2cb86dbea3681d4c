/*
 * Title bar view configured from XML attributes for title, bottom divider, back icon and
 * right-side text and button labels. The constructor reads the attributes, inflates the layout,
 * then applies the values through the same setters offered for runtime changes. The back icon
 * forwards to onBackPressed of a hosting BaseActivity or BasePhotoActivity. Each right-side
 * element hides itself for null or empty text, and the click setters attach listeners to it.
 */
package com.alvatix.mis.ui.widget.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvatix.mis.R;
import com.alvatix.mis.ui.base.BaseActivity;
import com.alvatix.mis.ui.base.BasePhotoActivity;

public class MainTitleBar extends ConstraintLayout {

    private TextView mTvTitle;
    private ImageView mIvLeft;
    private TextView mTvRight;
    private TextView mTvRightButton;
    private TextView mTvRightTextAndButton;
    private View mVLine;
    private Context mContext;
    private ConstraintLayout mClTitle;


    public MainTitleBar(Context context) {
        this(context, null);
    }

    public MainTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // Missing string attributes come back null, which later hides the matching right-side
        // views.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainTitleBar, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.MainTitleBar_mtb_title);
        // The divider is hidden unless the attribute enables it.
        boolean showBottomLine = typedArray.getBoolean(R.styleable.MainTitleBar_mtb_showBottomLine, false);
        // The back icon is shown unless the attribute disables it.
        boolean showLeftIcon = typedArray.getBoolean(R.styleable.MainTitleBar_mtb_showLeftIcon, true);
        String rightText = typedArray.getString(R.styleable.MainTitleBar_mtb_rightText);
        String rightButtonText = typedArray.getString(R.styleable.MainTitleBar_mtb_rightButtonText);
        typedArray.getString(R.styleable.MainTitleBar_mtb_rightTextAndButtonText);
        // Recycling returns the array to the pool, so every attribute is read before this point.
        typedArray.recycle();

        // Attaches the layout's children to this view; the findViewById calls below depend on it.
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar_main, this);

        //标题
        mTvTitle = findViewById(R.id.tv_title);

        // A null title shows as empty text.
        mTvTitle.setText(title);

        mClTitle = findViewById(R.id.cl_title);

        //底部分割线
        mVLine = findViewById(R.id.v_line);
        mVLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);

        //左侧返回
        mIvLeft = findViewById(R.id.iv_left);
        if (showLeftIcon){
            mIvLeft.setVisibility(VISIBLE);
            mIvLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's context is normally the hosting activity; any other context type,
                    // such as a wrapper, makes the tap do nothing.
                    Context context = v.getContext();
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).onBackPressed();
                    }else if (context instanceof BasePhotoActivity){
                        ((BasePhotoActivity) context).onBackPressed();
                    }
                }
            });
        }else {
            mIvLeft.setVisibility(GONE);
        }

        //右侧文字
        mTvRight = findViewById(R.id.tv_right);
        // Hides tv_right when the attribute is absent.
        setRightText(rightText);

        //右侧按钮
        mTvRightButton = findViewById(R.id.tv_right_button);
        // Hides the right button when the attribute is absent.
        setRightButtonText(rightButtonText);

        //右侧按钮2
        mTvRightTextAndButton = findViewById(R.id.tv_right_text_and_button);

    }

    /**
     * 设置导航栏背景
     */
    public void setTitleBg(int resId){
        // resId is a drawable or color resource applied to the inner title container, not to this
        // view.
        mClTitle.setBackgroundResource(resId);
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(int color){
        // Expects a resolved color value, not a color resource id.
        mTvTitle.setTextColor(color);
    }

    /**
     * 设置标题文字
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 右侧文字
     */
    public void setRightText(String rightTitle) {
        // TextUtils.isEmpty is true for both null and "", and GONE frees the space the view took.
        if (TextUtils.isEmpty(rightTitle)) {
            mTvRight.setVisibility(GONE);
        } else {
            mTvRight.setVisibility(VISIBLE);
            mTvRight.setText(rightTitle);
        }
    }

    /**
     * 右侧按钮
     */
    public void setRightButtonText(String rightButtonText) {
        if (TextUtils.isEmpty(rightButtonText)) {
            mTvRightButton.setVisibility(GONE);
        } else {
            mTvRightButton.setVisibility(VISIBLE);
            mTvRightButton.setText(rightButtonText);
        }
    }

    /**
     * 右侧文字和按钮
     */
    public void setRightTextAndButtonText(String rightTextAndButtonText) {
        // tv_right_text_and_button keeps the visibility from the layout until this is called,
        // since the constructor never calls it.
        if (TextUtils.isEmpty(rightTextAndButtonText)) {
            mTvRightTextAndButton.setVisibility(GONE);
        } else {
            mTvRightTextAndButton.setVisibility(VISIBLE);
            mTvRightTextAndButton.setText(rightTextAndButtonText);
        }
    }

    /**
     * 右侧纯文字点击
     */
    public void setOnRightTextClick(OnClickListener l) {
        if (mTvRight != null) {
            // Replaces any listener set earlier.
            mTvRight.setOnClickListener(l);
        }
    }

    /**
     * 右侧 右按钮 点击
     */
    public void setOnRightButtonClick(OnClickListener l) {
        if (mTvRightButton != null) {
            mTvRightButton.setOnClickListener(l);
        }
    }

    /**
     * 右侧按钮2点击
     */
    public void setOnRightTextAndButtonClick(OnClickListener l) {
        if (mTvRightTextAndButton != null) {
            mTvRightTextAndButton.setOnClickListener(l);
        }
    }

    /**
     * 底部分割线
     */
    public void setBottomLineVisible(int visibility){
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        if (mVLine!=null){
            mVLine.setVisibility(visibility);
        }
    }
}
