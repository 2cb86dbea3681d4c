/*
 * Compound input field: an EditText plus a clear icon, inflated from a layout into this
 * ConstraintLayout. The constructor reads a hint and an editable flag from XML attributes, then
 * finds the child views, attaches listeners and applies the attributes, in that order because the
 * later steps use the views found first. The clear icon empties the field. Text changes, focus
 * changes and setEditText together decide whether the icon is visible.
 */
package com.alvatix.mis.ui.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvatix.mis.R;

/**
 * 弹窗样式的输入框
 */
public class ReboundInputEditText extends ConstraintLayout {

    private Context mContext;
    private EditText mEtEntryInfo;
    private ImageView mIvCancel;

    //控件属性字段
    private String mHint;
    /**
     * Comes from riet_editable and defaults to true; when false the EditText is made
     * non-focusable, so it cannot be typed into.
     */
    private boolean mEditFocusable;

    public ReboundInputEditText(Context context) {
        this(context, null);
    }

    public ReboundInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReboundInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Passing defStyleAttr lets a theme default apply; the array is recycled right after the
        // two reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReboundInputEditText, defStyleAttr, 0);
        mHint = typedArray.getString(R.styleable.ReboundInputEditText_riet_hint);
        mEditFocusable = typedArray.getBoolean(R.styleable.ReboundInputEditText_riet_editable,true);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_rebound_input_edit_text, this);
        initViews();
        setListener();
        setData();
    }

    private void initViews() {
        mEtEntryInfo = findViewById(R.id.et_entry_info);
        mIvCancel = findViewById(R.id.iv_cancel);
    }

    private void setData()
    {
        mEtEntryInfo.setHint(mHint);
        mEtEntryInfo.setFocusable(mEditFocusable);
    }

    private void setListener() {
        mIvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the icon because the
                // length drops to 0.
                mEtEntryInfo.setText("");
            }
        });

        mEtEntryInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including programmatic setText, and shows the icon for any
                // length of 1 or more regardless of focus.
                if(mEtEntryInfo.getEditableText().length()>=1){
                    mIvCancel.setVisibility(VISIBLE);
                }else {
                    mIvCancel.setVisibility(GONE);
                }
            }
        });
        mEtEntryInfo.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus is gained, the icon shows only if there is text; when focus is lost,
                // it is always hidden.
                if (hasFocus && !TextUtils.isEmpty(getEditText())) {
                    mIvCancel.setVisibility(VISIBLE);
                } else {
                    mIvCancel.setVisibility(GONE);
                }
            }
        });
    }

    public EditText getEdit() {
        return mEtEntryInfo;
    }

    /**
     * Returns an empty string rather than null when the EditText holds no text object.
     */
    public String getEditText() {
        if (mEtEntryInfo.getText() != null)
            return mEtEntryInfo.getText().toString();
        else
            return "";
    }

    public void setEditText(String value) {
        if (mEtEntryInfo != null) {
            mEtEntryInfo.setText(value);
            // A non-empty setText has just shown the icon through afterTextChanged; hiding it
            // again while unfocused keeps the icon on the field the user is editing.
            if (!mEtEntryInfo.isFocused()) {
                mIvCancel.setVisibility(GONE);
            }
        }
    }
}
