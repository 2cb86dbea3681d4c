// Stand-in for the NiceSpinner library (the variant this app uses, with SpinnerClickListener):
// only the members this app calls. A TextView showing the selected item; a click opens a
// single-choice dialog of all items (or reports onSpinnerEmpty when there are none), and choosing
// a row selects it, shows it and calls the listener. Attaching a data source selects nothing and
// leaves the text as it is.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

/**
 * The library's spinner opens a popup list below the view rather than a dialog. Attaching data
 * there also selects and shows the first item.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class NiceSpinner extends TextView {
    private List mItems;
    private int mSelectedIndex = -1;
    private SpinnerTextFormatter mSpinnerTextFormatter = new SpinnerTextFormatter() {
        @Override
        public Spannable format(Object item) {
            return new SpannableString(String.valueOf(item));
        }
    };
    private SpinnerTextFormatter mSelectedTextFormatter = mSpinnerTextFormatter;
    private OnSpinnerItemSelectedListener mOnSpinnerItemSelectedListener;
    private SpinnerClickListener mSpinnerClickListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mSpinnerClickListener != null) {
            mSpinnerClickListener.onSpinnerClick();
        }
        if (mItems == null || mItems.isEmpty()) {
            if (mSpinnerClickListener != null) {
                mSpinnerClickListener.onSpinnerEmpty();
            }
        } else {
            showDropDown();
        }
        return true;
    }

    public void attachDataSource(List list) {
        mItems = list;
        mSelectedIndex = -1;
    }

    public void showDropDown() {
        CharSequence[] texts = new CharSequence[mItems.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = mSpinnerTextFormatter.format(mItems.get(i));
        }
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(texts, mSelectedIndex, null)
                .create();
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                setSelectedIndex(position);
                if (mOnSpinnerItemSelectedListener != null) {
                    mOnSpinnerItemSelectedListener.onItemSelected(NiceSpinner.this, view, position, id);
                }
            }
        });
        dialog.show();
    }

    // An index outside the data source clears the selection and the text.
    public void setSelectedIndex(int position) {
        // The library throws IllegalArgumentException for a bad index instead of clearing the
        // selection.
        if (mItems != null && position >= 0 && position < mItems.size()) {
            mSelectedIndex = position;
            setText(mSelectedTextFormatter.format(mItems.get(position)));
        } else {
            mSelectedIndex = -1;
            setText("");
        }
    }

    public Object getSelectedItem() {
        if (mItems == null || mSelectedIndex < 0 || mSelectedIndex >= mItems.size()) {
            return null;
        }
        return mItems.get(mSelectedIndex);
    }

    public void setSpinnerTextFormatter(SpinnerTextFormatter spinnerTextFormatter) {
        mSpinnerTextFormatter = spinnerTextFormatter;
    }

    public void setSelectedTextFormatter(SpinnerTextFormatter selectedTextFormatter) {
        mSelectedTextFormatter = selectedTextFormatter;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        mOnSpinnerItemSelectedListener = listener;
    }

    public void setSpinnerClickListener(SpinnerClickListener spinnerClickListener) {
        mSpinnerClickListener = spinnerClickListener;
    }

    public interface SpinnerClickListener {
        void onSpinnerClick();

        void onSpinnerEmpty();
    }
}
