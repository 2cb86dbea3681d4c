/*
 * Title-and-value text row inflated from a layout into this ConstraintLayout. The initial texts
 * come from the rtv_title and rtv_value XML attributes and are applied after the child views are
 * found. The two setters replace either text later and blank out missing values.
 */
package com.alvatix.mis.ui.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvatix.mis.R;

/**
 * 弹窗样式的文本框
 */
public class ReboundTextView extends ConstraintLayout {

    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvValue;

    //控件属性字段
    private String mTitle;
    private String mValue;

    public ReboundTextView(Context context) {
        this(context, null);
    }

    public ReboundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReboundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReboundTextView, defStyleAttr, 0);
        // Either attribute may be absent, which gives null; setText shows that as empty text.
        mTitle = typedArray.getString(R.styleable.ReboundTextView_rtv_title);
        mValue = typedArray.getString(R.styleable.ReboundTextView_rtv_value);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_rebound_text, this);
        initViews();
        setListener();
        setData();
    }

    private void initViews() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvValue = findViewById(R.id.tv_value);
    }
    private void setListener() {

    }
    private void setData()
    {
        mTvTitle.setText(mTitle);
        mTvValue.setText(mValue);
    }

    public void setTitleText(String value)
    {
        if (mTvTitle != null) {
            // Null, empty and the literal string "null" all clear the title, so a missing field
            // never shows as the word null.
            if (!TextUtils.isEmpty(value) && !"null".equals(value))
            {
                mTvTitle.setText(value);
            }
            else
            {
                mTvTitle.setText("");
            }
        }
    }

    public void setValueText(String value) {
        if (mTvValue != null) {
            // Follows the same rule as setTitleText: null, "" or "null" blank the value text
            // instead of showing it.
            if (!TextUtils.isEmpty(value) && !"null".equals(value))
            {
                mTvValue.setText(value);
            }
            else
            {
                mTvValue.setText("");
            }
        }
    }
}
