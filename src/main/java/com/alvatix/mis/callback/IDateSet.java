/*
 * Callback contract through which a chosen date is handed back as a string.
 */
package com.alvatix.mis.callback;

public interface IDateSet {
    void onDateCallBack(String strDate);
}
