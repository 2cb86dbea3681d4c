/*
 * Lazily created singleton that shows one toast at a time: each call cancels the previous toast
 * before making a new one. If making or showing the toast throws, the same toast is posted to the
 * main looper instead. release drops both the toast and the instance, so the next getInstance
 * builds a fresh one.
 */
package com.alvatix.mis.ui.widget.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class CommonToast {

    /**
     * 简单封装的Toast类
     */
    private Toast mToast;
    private static CommonToast mCommonToast;

    public static CommonToast getInstance(){
        if(mCommonToast == null){
            mCommonToast = new CommonToast();
        }
        return mCommonToast;
    }
    // 私有化
    private CommonToast(){}

    public void showToast(final Context context, final String text){
        try {
            // Cancelling first means only the latest text stays on screen, whichever method showed
            // the earlier toast.
            if(mToast != null){
                mToast.cancel();
            }
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            mToast.show();
        }catch (Exception e) {
            // This fallback is for threads without a Looper. The toast is shown from the main
            // thread, so the calling thread goes on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                    mToast.show();
                }
            });
        }
    }

    /**
     * Same flow as showToast with the long duration. Both methods share mToast, so each cancels
     * the other's last toast.
     */
    public void showToastLong(final Context context, final String text){
        try {
            if(mToast != null){
                mToast.cancel();
            }
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            mToast.show();
        }catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                    mToast.show();
                }
            });
        }
    }

    /**
     * 释放内存
     */
    public void release() {
        // Clearing the static field lets the next getInstance create a new instance.
        mToast = null;
        mCommonToast = null;
    }
}
