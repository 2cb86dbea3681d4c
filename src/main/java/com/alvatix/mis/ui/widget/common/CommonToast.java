package com.alvatix.mis.ui.widget.common;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class CommonToast {

    /**
     * 简单封装的Toast类
     */
    private Toast mToast;
    private static CommonToast mCommonToast;

    /**
     * One shared instance is created on first use, and a new one is built after release().
     */
    public static CommonToast getInstance(){
        if(mCommonToast == null){
            mCommonToast = new CommonToast();
        }
        return mCommonToast;
    }
    // 私有化
    private CommonToast(){}

    public void showToast(Context context, String text){
        try {
            // The previous toast is cancelled, so rapid calls replace it instead of queueing
            // behind it.
            if(mToast != null){
                mToast.cancel();
            }
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            mToast.show();
        }catch (Exception e) {
            // This fallback is for threads without a Looper. It prepares one, and Looper.loop()
            // then blocks the calling thread.
            Looper.prepare();
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            mToast.show();
            Looper.loop();
        }
    }

    public void showToastLong(Context context, String text){
        try {
            if(mToast != null){
                mToast.cancel();
            }
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            mToast.show();
        }catch (Exception e) {
            Looper.prepare();
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            mToast.show();
            Looper.loop();
        }
    }

    /**
     * 释放内存
     */
    public void release() {
        // Clearing the static field makes the next getInstance build a new instance. A toast
        // already on screen is not cancelled.
        mToast = null;
        mCommonToast = null;
    }
}
