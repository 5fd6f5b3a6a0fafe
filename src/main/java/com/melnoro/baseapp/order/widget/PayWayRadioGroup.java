/*
 * Gives a LinearLayout radio-group behaviour for PayWayRadioButton rows. It hooks each such child
 * as it is added, both from inflation and from code, since the other addView overloads end in this
 * one. On every check it sweeps the remaining children. Children of other types are laid out but
 * ignored.
 */
package com.melnoro.baseapp.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds PayWayRadioButton rows and keeps at most one of them checked: checking one unchecks the
 * others. A row added already checked becomes the checked one.
 */
public class PayWayRadioGroup extends LinearLayout {

    public PayWayRadioGroup(Context context) {
        super(context);
    }

    public PayWayRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof PayWayRadioButton) {
            PayWayRadioButton button = (PayWayRadioButton) child;
            // Only a change to checked starts a sweep; unchecking a row does nothing more, so the
            // group can end with no row checked.
            button.setOnCheckedChangeWidgetListener((v, isChecked) -> {
                if (isChecked) {
                    uncheckOthers(v);
                }
            });
            // A row added already checked wins over earlier ones: rows A (checked) then B
            // (checked) leave only B checked.
            if (button.isChecked()) {
                uncheckOthers(button);
            }
        }
    }

    private void uncheckOthers(View checked) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The identity test spares the row just checked; unchecking the others can call their
            // listener with false, which does nothing.
            if (child != checked && child instanceof PayWayRadioButton && ((PayWayRadioButton) child).isChecked()) {
                ((PayWayRadioButton) child).setChecked(false);
            }
        }
    }

    /**
     * The checked row, or null when none is checked.
     */
    public PayWayRadioButton getCheckItem() {
        // Walks the children in order and returns the first checked PayWayRadioButton, skipping
        // views of other types.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PayWayRadioButton && ((PayWayRadioButton) child).isChecked()) {
                return (PayWayRadioButton) child;
            }
        }
        return null;
    }
}
