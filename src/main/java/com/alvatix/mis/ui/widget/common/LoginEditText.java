/*
 * A login field with a leading icon, an EditText, a clear icon and a show-password checkbox, set
 * up from the let_isPassword, let_hint and let_icon attributes. The constructor reads the
 * attributes and inflates the layout into itself. It then finds the views and attaches listeners
 * before setData applies the hint, icon and masking. In password mode the checkbox switches
 * between masked and plain text. The clear icon is shown while there is text and the field is
 * focused, and tapping it empties the field.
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
 * @Description: <登录EditTextView>
 */
public class LoginEditText extends ConstraintLayout {

    private Context mContext;

    private int mIcon;
    private String mHint;
    private boolean mIsPassword;

    private ImageView mIvIcon;
    private EditText mEtLogin;
    private ImageView mIvCancel;
    private CheckBox mCbPasswordShow;

    public LoginEditText(Context context) {
        this(context, null);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoginEditText, defStyleAttr, 0);
        mIsPassword = a.getBoolean(R.styleable.LoginEditText_let_isPassword, false);
        mHint = a.getString(R.styleable.LoginEditText_let_hint);
        // -1 marks "no icon given". setData sets an image only for ids of 0 or more.
        mIcon = a.getResourceId(R.styleable.LoginEditText_let_icon, -1);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_login_edit_text, this);

        initViews();
        setListener();
        setData();
    }

    private void initViews() {
        mIvIcon = findViewById(R.id.iv_icon);
        mEtLogin = findViewById(R.id.et_login);
        mIvCancel = findViewById(R.id.iv_cancel);
        mCbPasswordShow = findViewById(R.id.cb_show_password);
    }


    private void setData() {
        mEtLogin.setHint(mHint);

        if (mIcon >= 0) {
            mIvIcon.setImageResource(mIcon);
        }

        // Password mode shows the checkbox unchecked and masks the text. Otherwise the checkbox is
        // hidden and no transformation is set, so the text shows as typed.
        if (mIsPassword) {
            mCbPasswordShow.setVisibility(VISIBLE);
            mCbPasswordShow.setChecked(false);
            mEtLogin.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mCbPasswordShow.setVisibility(GONE);
        }
    }

    private void setListener() {
        mCbPasswordShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the transformation method can move the cursor, so its position is saved
                // and restored to keep it where the user left it.
                int pos = mEtLogin.getSelectionStart();
                if (isChecked) {
                    mEtLogin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtLogin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtLogin.setSelection(pos);

                // Toggling the checkbox while the field lacks focus keeps the clear icon hidden,
                // matching the focus rule.
                if (!mEtLogin.isFocused()) {
                    mIvCancel.setVisibility(GONE);
                }
            }
        });

        mIvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtLogin.setText("");
            }
        });

        mEtLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the icon whatever the focus state. setEditText and the
                // focus listener hide it when the field is unfocused.
                if (mEtLogin.getEditableText().length() >= 1) {
                    mIvCancel.setVisibility(VISIBLE);
                } else {
                    mIvCancel.setVisibility(GONE);
                }
            }
        });

        mEtLogin.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the icon only when text exists, and losing focus always
                // hides it.
                if (hasFocus && !TextUtils.isEmpty(getEditText())) {
                    mIvCancel.setVisibility(VISIBLE);
                } else {
                    mIvCancel.setVisibility(GONE);
                }
            }
        });
    }

    public EditText getEdit() {
        return mEtLogin;
    }

    public String getEditText() {
        // If getText returns null this gives "", so the focus check above sees an empty field.
        if (mEtLogin.getText() != null) {
            return mEtLogin.getText().toString();
        }

        return "";
    }

    public void setEditText(String editText) {
        // setText triggers the watcher, which shows the icon for non-empty text, so the icon is
        // hidden again if the field is not focused.
        if (mEtLogin != null) {
            mEtLogin.setText(editText);
            if (!mEtLogin.isFocused()) {
                mIvCancel.setVisibility(GONE);
            }
        }
    }
}
