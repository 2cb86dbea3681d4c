// Stand-in for the NiceSpinner library: only the members this app calls. Turns an item into the
// text shown for it.
package org.angmarch.views;

import android.text.Spannable;

public interface SpinnerTextFormatter<T> {
    Spannable format(T item);
}
