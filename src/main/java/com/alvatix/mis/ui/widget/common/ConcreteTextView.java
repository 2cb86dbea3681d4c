/*
 * Compound view pairing a title text with a value text, inflated into this ConstraintLayout.
 * Initial texts come from the ctv_title and ctv_value XML attributes. The setters replace them
 * later, turning null, empty or the literal string "null" into blank text.
 */
package com.alvatix.mis.ui.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvatix.mis.R;

/**
 * 标题与数值文本控件
 */
public class ConcreteTextView extends ConstraintLayout {

    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvValue;
    private String mTitle;
    private String mValue;

    public ConcreteTextView(Context context) {
        this(context, null);
    }

    public ConcreteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConcreteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The attributes are read and the TypedArray recycled before inflating. The child views
        // are looked up only after inflate attaches them to this view.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConcreteTextView, defStyleAttr, 0);
        mTitle = typedArray.getString(R.styleable.ConcreteTextView_ctv_title);
        mValue = typedArray.getString(R.styleable.ConcreteTextView_ctv_value);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.layout_concrete_text, this);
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

    private void setData() {
        // Either value is null when its attribute is absent from the XML.
        mTvTitle.setText(mTitle);
        mTvValue.setText(mValue);
    }

    public void setTitleText(String data) {
        // The views are found in the constructor, so this check only matters if the layout lacks
        // the id.
        if (mTvTitle != null) {
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
                mTvTitle.setText("");
            } else {
                mTvTitle.setText(data);
            }
        }

    }

    public void setValueText(String data) {
        if (mTvValue != null) {
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
                mTvValue.setText("");
            } else {
                mTvValue.setText(data);
            }
        }
    }

    public void setValueTextAndDrawable(String data, int drawableId) {
        if (mTvValue != null) {
            // Blank data clears the text but leaves any drawable set by an earlier call.
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
                mTvValue.setText("");
            } else {
                mTvValue.setText(data);
                Drawable drawableRight = mContext.getResources().getDrawable(drawableId);
                // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is
                // used. It is placed in the left (first) slot.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight() );
                mTvValue.setCompoundDrawables(drawableRight, null, null, null);
            }
        }
    }
}
