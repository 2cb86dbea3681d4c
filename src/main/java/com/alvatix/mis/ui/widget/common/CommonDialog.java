/*
 * General dialog with an optional title, up to two content paragraphs and up to two buttons. All
 * of these are passed to the constructor and applied in onCreate. Content, button and listener
 * arrays are read by index. The first content string may carry clickable link words. Touches
 * outside never cancel the dialog, and setBackPressFail can make the back key do nothing.
 */
package com.alvatix.mis.ui.widget.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alvatix.mis.R;
import com.alvatix.mis.ui.widget.privacy.PrivacyClickableSpan;
import com.alvatix.mis.util.CommonUtil;
import com.alvatix.mis.util.StringUtil;

/**
 * 自定义弹窗
 */
public class CommonDialog extends AlertDialog {

    private Context mContext;
    private Button mBtnFirst;
    private Button mBtnSecond;
    /**
     * Listeners are matched to buttons by index. Entries past the second are ignored, and a
     * missing one leaves that button without a click handler.
     */
    public View.OnClickListener[] mListeners;
    public String[] mButtonNames;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvContent2;
    private View mViewLine;
    private boolean mIsBackFailed;

    private String mTitle;
    private String[] mContents;
    /**
     * Words to make clickable in the first content string. Each word's index in this array is
     * passed to its span.
     */
    private String[] mLinkWords;
    private ConstraintLayout mClCommon;

    public CommonDialog(Context context, String pTitle, String[] pContents, String[] pButtonNames, View.OnClickListener[] pListeners) {
        this(context, pTitle, pContents, pButtonNames, pListeners, null);
    }

    public CommonDialog(Context context, String pTitle, String[] pContents, String[] pButtonNames, View.OnClickListener[] pListeners, String[] pLinkWords) {
        super(context, R.style.CommonDialog);
        mContext = context;
        mTitle = pTitle;
        mContents = pContents;
        mButtonNames = pButtonNames;
        mListeners = pListeners;
        mLinkWords = pLinkWords;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_common);
        setView();
        setListener();
        setData();
    }

    private void setView() {
        mClCommon = findViewById(R.id.cl_common);
        int screenWidth = CommonUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = mClCommon.getLayoutParams();
        // Only the width is forced, to 80% of the screen. The height follows the layout.
        layoutParams.width = (int) (screenWidth * 0.8);
        mClCommon.setLayoutParams(layoutParams);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvContent2 = findViewById(R.id.tv_content_2);
        mBtnFirst = findViewById(R.id.btn_first);
        mBtnSecond = findViewById(R.id.btn_second);
        mViewLine = findViewById(R.id.v_v_line);
    }

    private void setListener() {
        if (mListeners != null && mListeners.length >= 1) {
            mBtnFirst.setOnClickListener(mListeners[0]);
        }
        if (mListeners != null && mListeners.length >= 2) {
            mBtnSecond.setOnClickListener(mListeners[1]);
        }

    }

    private void setData() {
        if (TextUtils.isEmpty(mTitle)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitle);
        }
        // Both paragraphs are hidden when the first content is null or empty, even if a second one
        // is given.
        if (mContents == null || mContents.length == 0 || TextUtils.isEmpty(mContents[0])) {
            mTvContent.setVisibility(View.GONE);
            mTvContent2.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            if (mLinkWords != null && mLinkWords.length > 0) {
                SpannableString spannableString = new SpannableString(mContents[0]);
                for (int i = 0; i < mLinkWords.length; i++) {
                    String linkWord = mLinkWords[i];
                    // A negative index or an empty word skips the span. For example, an index of 9
                    // for the word "Terms" spans characters 9 to 14.
                    int index = StringUtil.indexOf(mContents[0], linkWord);
                    if (index >= 0 && !TextUtils.isEmpty(linkWord)) {
                        spannableString.setSpan(new PrivacyClickableSpan(mContext, i, R.color.theme_color), index, index + linkWord.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                mTvContent.setText(spannableString);
                // LinkMovementMethod lets the spans receive clicks. The transparent highlight
                // hides the pressed-link color.
                mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
                mTvContent.setHighlightColor(Color.TRANSPARENT);
                mTvContent.setGravity(Gravity.START);
                mTvContent.setLineSpacing(0F, 1.3F);
                // The second paragraph is only ever shown in link mode.
                if (mContents.length >= 2 && !TextUtils.isEmpty(mContents[1])) {
                    mTvContent2.setVisibility(View.VISIBLE);
                    mTvContent2.setText(mContents[1]);
                    mTvContent2.setGravity(Gravity.START);
                    mTvContent2.setLineSpacing(0F, 1.3F);
                } else {
                    mTvContent2.setVisibility(View.GONE);
                }
            } else {
                // Without link words the first paragraph is centred and the second stays hidden
                // even when given.
                mTvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                mTvContent2.setVisibility(View.GONE);
                mTvContent.setText(mContents[0]);
            }
        }
        if (mButtonNames == null || mButtonNames.length <= 0) {
            mBtnFirst.setVisibility(View.GONE);
            mBtnSecond.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        } else {
            // One name shows a single button with its own text color and no divider. Two or more
            // names show both buttons and the divider, using only the first two names.
            if (mButtonNames.length == 1) {
                mBtnFirst.setVisibility(View.VISIBLE);
                mBtnFirst.setText(mButtonNames[0]);
                mBtnSecond.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
                mBtnFirst.setTextColor(ContextCompat.getColor(mContext, R.color.common_dialog_text_color_3));
            } else {
                mViewLine.setVisibility(View.VISIBLE);
                mBtnFirst.setVisibility(View.VISIBLE);
                mBtnFirst.setText(mButtonNames[0]);
                mBtnSecond.setVisibility(View.VISIBLE);
                mBtnSecond.setText(mButtonNames[1]);
            }
        }
    }

    //设置返回键失效
    public void setBackPressFail(boolean backFailed) {
        mIsBackFailed = backFailed;
    }

    @Override
    public void onBackPressed() {
        // When the flag is set, the back key is swallowed without dismissing.
        if (!mIsBackFailed) {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
