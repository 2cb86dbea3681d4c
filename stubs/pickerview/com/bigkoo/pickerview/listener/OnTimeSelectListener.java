// Stand-in for the Android-PickerView library: only the members this app calls. Called with the
// chosen date and the view passed to TimePickerView.show(View).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
