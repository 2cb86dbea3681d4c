/*
 * A popup that shows the popup_window_more layout centred below an anchor view and reports taps
 * with the position given at construction. The constructor inflates and measures the content so
 * its width is known before show is called. A tap anywhere on the content view goes to the
 * listener from setOnButtonClickListener, if one is set.
 */
package com.alvatix.mis.ui.widget.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alvatix.mis.R;
import com.alvatix.mis.util.DensityUtil;

/**
 * @Description: <更多弹窗>
 */
public class MorePopupWindow extends PopupWindow {

    private View mView;
    private int mViewWith;
    /**
     * Opaque value from the caller that is passed back unchanged in onButtonClick.
     */
    private int mPosition;
    private Context mContext;
    private OnButtonClickListener mOnButtonClickListener;

    public MorePopupWindow(Context context, int position) {
        super(context);
        this.mContext = context;
        this.mPosition = position;

        initView();
        setListener();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_more, null);
        // Measuring with UNSPECIFIED gives the content's natural size before it is laid out, and
        // show uses that width to centre the popup.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable and focusable lets taps outside or
        // the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.DialogWindowAnim);

        mViewWith = mView.getMeasuredWidth();
    }

    private void setListener() {
        mView.setOnClickListener(v -> {
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onButtonClick(v, mPosition);
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    public void show(View view) {
        // x centres the popup under the anchor: a 200 px anchor and a 120 px popup give 100 - 60 =
        // 40 px. The negative y of 15 dp pulls the popup up over the anchor's bottom edge.
        showAsDropDown(view,
                view.getMeasuredWidth()/2 - mViewWith / 2,
                DensityUtil.dip2px(mContext, -15.0F));
    }

    public interface OnButtonClickListener {
        void onButtonClick(View view, int position);
    }
}
