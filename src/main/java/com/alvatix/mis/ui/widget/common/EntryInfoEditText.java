/*
 * A compound input built from an EditText and a clear icon, set up from the eiet_hint and
 * eiet_editable XML attributes. The constructor reads the attributes and inflates the layout into
 * itself. It then finds the views, attaches listeners and applies the hint and focusability, each
 * step relying on the previous one. The clear icon follows the text and focus listeners and
 * empties the field when tapped.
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
 * @Description: <录入信息框>
 */
public class EntryInfoEditText extends ConstraintLayout {

    private Context mContext;

    private String mHint;
    private boolean mEditFocusable;

    private EditText mEtEntryInfo;
    private ImageView mIvCancel;

    public EntryInfoEditText(Context context) {
        this(context, null);
    }

    public EntryInfoEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntryInfoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EntryInfoEditText, defStyleAttr, 0);
        mHint = a.getString(R.styleable.EntryInfoEditText_eiet_hint);
        // Defaults to editable. False makes the EditText non-focusable, so it cannot be typed
        // into.
        mEditFocusable = a.getBoolean(R.styleable.EntryInfoEditText_eiet_editable, true);
        a.recycle();

        // Inflating with this as the root adds the child views directly to this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_entry_info_edit_text, this);

        initViews();
        setListener();
        setData();
    }

    private void initViews() {
        mEtEntryInfo = findViewById(R.id.et_entry_info);
        mIvCancel = findViewById(R.id.iv_cancel);
    }


    private void setData() {
        mEtEntryInfo.setHint(mHint);
        mEtEntryInfo.setFocusable(mEditFocusable);
    }

    private void setListener() {
        mIvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Any non-empty text shows the icon whatever the focus state, including text set
                // in code, which is why setEditText hides it again.
                if (mEtEntryInfo.getEditableText().length() >= 1) {
                    mIvCancel.setVisibility(VISIBLE);
                } else {
                    mIvCancel.setVisibility(GONE);
                }
            }
        });

        mEtEntryInfo.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus shows the icon only if text exists; losing focus always hides
                // it.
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

    public String getEditText() {
        if (mEtEntryInfo.getText() != null) {
            return mEtEntryInfo.getText().toString();
        }

        return "";
    }

    public void setEditText(String editText) {
        // setText fires the text watcher, which shows the icon for non-empty text, so an unfocused
        // field hides it again right afterwards.
        if (mEtEntryInfo != null) {
            mEtEntryInfo.setText(editText);
            if (!mEtEntryInfo.isFocused()) {
                mIvCancel.setVisibility(GONE);
            }
        }
    }
}
