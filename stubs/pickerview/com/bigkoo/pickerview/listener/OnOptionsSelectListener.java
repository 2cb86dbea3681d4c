// Stand-in for the Android-PickerView library: only the members this app calls. Called with the
// chosen row of each option level (levels this app does not use give 0).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
