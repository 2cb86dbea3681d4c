// Stand-in for the NiceSpinner library: only the members this app calls. Called when a row of the
// drop-down is chosen; position and id are the item's index in the data source.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
