/*
 * Clickable text span that draws underlined link text, optionally recolored from a color resource,
 * and opens a fixed web page in WebViewActivity when tapped. The type passed to the constructor
 * selects which of two pages opens.
 */
package com.alvatix.mis.ui.widget.privacy;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alvatix.mis.ui.activity.WebViewActivity;

public class PrivacyClickableSpan extends ClickableSpan {

    private Context mContext;
    private int mColorId;
    private int mType;// 0: 用户协议 ，1:隐私政策

    public PrivacyClickableSpan(Context context, int type, int colorId) {
        mContext = context;
        mColorId = colorId;
        mType = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // -1 keeps the link color set by super.updateDrawState.
        if (mColorId != -1) {
            ds.setColor(mContext.getResources().getColor(mColorId));
        }
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        // Failures while starting the web view are caught and printed so the tap does not crash.
        try {
            // Any type other than 0 opens the privacy page.
            if (mType==0){
                // 用户协议
                WebViewActivity.startWebView(mContext,"https://static.example/information/userAgreement_1606981697122.html");
            }else {
                // 隐私政策
                WebViewActivity.startWebView(mContext,"https://static.example/information/privacyPolicy_1606981638267.html");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
