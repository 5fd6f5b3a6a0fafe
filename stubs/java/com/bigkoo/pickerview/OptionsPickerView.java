// Stand-in for Android-PickerView's OptionsPickerView (library not served), written from its callers:
// one wheel of options in a bottom dialog; 确定 reports the chosen index as options1.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(mContext, mListener);
        }
    }

    private final PickerDialog mDialog;
    private NumberPicker mWheel;
    private int mCount;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        mDialog = new PickerDialog(context, v -> {
            if (mCount > 0) {
                listener.onOptionsSelect(mWheel.getValue(), 0, 0, v);
            }
        });
        mWheel = mDialog.addWheel();
    }

    public void setPicker(List<T> options1Items) {
        mCount = options1Items.size();
        String[] texts = new String[Math.max(mCount, 1)];
        texts[0] = "";
        for (int i = 0; i < mCount; i++) {
            T item = options1Items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(texts.length - 1);
        mWheel.setDisplayedValues(texts);
        mWheel.setValue(0);
    }

    public void show() {
        mDialog.show();
    }
}
