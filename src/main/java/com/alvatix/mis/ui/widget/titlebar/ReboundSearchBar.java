/*
 * Search bar view that reports the query to one OnSearchChangeListener when the keyboard's search
 * action fires. A text watcher shows the cancel icon while the field has text and hides it when
 * the field is empty. Tapping the icon clears the field, reports an empty query, drops focus and
 * hides the soft keyboard. Tapping cancel requires a listener, and hiding the keyboard requires
 * the context to be a BaseActivity.
 */
package com.alvatix.mis.ui.widget.titlebar;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvatix.mis.R;
import com.alvatix.mis.ui.base.BaseActivity;

/**
 * 搜索栏
 */
public class ReboundSearchBar extends ConstraintLayout {

    /**
     * Kept for the input method service and the activity window token used in clearEditFocus.
     */
    private Context context;

    private EditText mEtSearch;
    private ImageView mIvSearchCancel;
    private OnSearchChangeListener mSearchChangeListener;


    public ReboundSearchBar(Context context) {
        this(context, null);
    }

    public ReboundSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReboundSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_search_bar_rebound, this);

        mEtSearch = findViewById(R.id.et_search);
        mIvSearchCancel = findViewById(R.id.iv_cancel);
        // Only afterTextChanged acts; it runs on every edit, including setText calls from code.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" into an empty field shows the icon, and further letters return early
                // because it is already visible.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (mIvSearchCancel.getVisibility()==View.VISIBLE){
                        return;
                    }
                    mIvSearchCancel.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the last character hides the icon once; later empty edits return
                    // early.
                    if (mIvSearchCancel.getVisibility()==View.GONE){
                        return;
                    }
                    mIvSearchCancel.setVisibility(View.GONE);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reports the query; every other editor action is ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是“搜索”键
                    Editable editable = mEtSearch.getText();
                    if (editable != null) {
                        String text = editable.toString();
                        if (mSearchChangeListener != null) {
                            mSearchChangeListener.onSearchChange(text);
                        }
                    } else {
                        // Reached only when getText returns null; an empty query is reported
                        // instead.
                        mSearchChangeListener.onSearchChange("");
                    }
                }
                // Returning false reports the action as not handled, leaving any further handling
                // to the TextView.
                return false;
            }
        });
        mIvSearchCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with empty text, which hides this
                // cancel icon.
                mEtSearch.setText("");
                // This call has no null check, so a listener must be set before cancel is tapped.
                mSearchChangeListener.onSearchChange("");
                clearEditFocus();
            }
        });
    }

    private void clearEditFocus(){
        mEtSearch.clearFocus();
        //获取InputMethodManager，隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token identifies the activity window; the cast fails unless the context
        // is a BaseActivity.
        imm.hideSoftInputFromWindow(((BaseActivity) context).getWindow().getDecorView().getWindowToken(), 0);
    }


    public void setSearchChangeListener(OnSearchChangeListener searchChangeListener) {
        this.mSearchChangeListener = searchChangeListener;
    }

    public interface OnSearchChangeListener {
        void onSearchChange(String searchValue);
    }
}
