// Stand-in for the Android-PickerView library: only the members this app calls. show() opens a
// single-choice dialog of the options (each shown by toString()); tapping a row closes it and
// calls the listener with that row's index.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private Context mContext;
    private OnOptionsSelectListener mListener;
    private int mOption1;
    private List<T> mOptions1Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int option1) {
        mContext = context;
        mListener = listener;
        mOption1 = option1;
    }

    public void setPicker(List<T> optionsItems) {
        mOptions1Items = optionsItems;
    }

    public void show() {
        CharSequence[] texts = new CharSequence[mOptions1Items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(mOptions1Items.get(i));
        }
        new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(texts, mOption1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onOptionsSelect(which, 0, 0, null);
                        }
                    }
                })
                .show();
    }
}
