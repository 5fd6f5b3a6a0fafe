// Stand-in for Android-PickerView's TimePickerView (library not served), written from its callers:
// wheels for the columns setType enables (year, month, day, hour, minute, second; all by default),
// starting at now, in a bottom dialog; 确定 reports the date, with the other columns kept at now.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        /**
         * All six columns are on by default here, but the library shows only year, month and day
         * unless setType asks for more.
         */
        private boolean[] mType = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setType(boolean[] type) {
            mType = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(mContext, mListener, mType);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final PickerDialog mDialog;
    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];

    private TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        mDialog = new PickerDialog(context, v -> listener.onTimeSelect(selectedDate(), v));
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < type.length && type[i]) {
                mWheels[i] = mDialog.addWheel();
                mWheels[i].setMinValue(MIN[i]);
                mWheels[i].setMaxValue(MAX[i]);
                mWheels[i].setValue(now.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
    }

    private Date selectedDate() {
        Calendar calendar = Calendar.getInstance();
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = mWheels[i] != null ? mWheels[i].getValue()
                    : calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
        }
        calendar.clear();
        calendar.set(values[0], values[1] - 1, 1, values[3], values[4], values[5]);
        // The day wheel always runs to 31, while the library narrows it to the month's length, so
        // an impossible day is clamped here instead: 31 with month 2 of 2023 gives 28 February.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(values[2], calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTime();
    }

    public void show() {
        mDialog.show();
    }
}
