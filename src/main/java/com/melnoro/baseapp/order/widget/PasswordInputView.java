package com.melnoro.baseapp.order.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Input of the pay password in the pay dialog; the layout makes it a number password field.
 */
public class PasswordInputView extends AppCompatEditText {

    public PasswordInputView(Context context) {
        super(context);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
