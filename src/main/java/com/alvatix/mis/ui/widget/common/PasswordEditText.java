/*
 * A password field with a clear icon and a show-password checkbox that is always visible, with its
 * hint taken from the pet_hint attribute. The constructor reads the attribute and inflates the
 * layout into itself. It then finds the views and attaches listeners before setData applies the
 * hint and starts masked. The checkbox switches masking, and the clear icon is shown while there
 * is text and the field is focused.
 */
package com.alvatix.mis.ui.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvatix.mis.R;

/**
 * @Description: <密码输入框>
 */
public class PasswordEditText extends ConstraintLayout {

    private Context mContext;

    private String mHint;

    private EditText mEtPassword;
    private ImageView mIvCancel;
    private CheckBox mCbPasswordShow;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // Only the hint attribute is read; masking and checkbox visibility are fixed in setData.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText, defStyleAttr, 0);
        mHint = a.getString(R.styleable.PasswordEditText_pet_hint);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_password_edit_text, this);

        initViews();
        setListener();
        setData();
    }

    private void initViews() {
        mEtPassword = findViewById(R.id.et_password);
        mIvCancel = findViewById(R.id.iv_cancel);
        mCbPasswordShow = findViewById(R.id.cb_show_password);
    }


    private void setData() {
        mEtPassword.setHint(mHint);

        // The checkbox starts unchecked while the text starts masked, keeping the two in step from
        // the start.
        mCbPasswordShow.setVisibility(VISIBLE);
        mCbPasswordShow.setChecked(false);
        mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void setListener() {
        mCbPasswordShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Replacing the transformation method can reset the cursor, so its position is
                // saved here and restored after the switch.
                int pos = mEtPassword.getSelectionStart();
                if (isChecked) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtPassword.setSelection(pos);

                // A toggle made while the field is unfocused keeps the clear icon hidden.
                if (!mEtPassword.isFocused()) {
                    mIvCancel.setVisibility(GONE);
                }
            }
        });

        mIvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtPassword.setText("");
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the icon even without focus. setEditText and the focus
                // listener hide it again in that case.
                if (mEtPassword.getEditableText().length() >= 1) {
                    mIvCancel.setVisibility(VISIBLE);
                } else {
                    mIvCancel.setVisibility(GONE);
                }
            }
        });

        mEtPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon appears on focus only when there is text to clear.
                if (hasFocus && !TextUtils.isEmpty(getEditText())) {
                    mIvCancel.setVisibility(VISIBLE);
                } else {
                    mIvCancel.setVisibility(GONE);
                }
            }
        });
    }

    public EditText getEdit() {
        return mEtPassword;
    }

    public String getEditText() {
        // A null getText yields "", which the focus check treats as empty.
        if (mEtPassword.getText() != null) {
            return mEtPassword.getText().toString();
        }

        return "";
    }

    public void setEditText(String editText) {
        // setText fires the watcher, which can show the icon, so it is hidden again for an
        // unfocused field.
        if (mEtPassword != null) {
            mEtPassword.setText(editText);
            if (!mEtPassword.isFocused()) {
                mIvCancel.setVisibility(GONE);
            }
        }
    }
}
