/*
 * Provides a checkable payment-method row built in code: an icon on the left, a label to its right
 * and a check mark on the right edge. XML attributes set the initial checked state, icon, label
 * text and a numeric type. A click toggles the state. Every setChecked call swaps the check image,
 * then notifies the outside listener and after it the package-level widget listener.
 */
package com.melnoro.baseapp.order.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.DensityUtil;

public class PayWayRadioButton extends RelativeLayout implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, boolean isChecked);
    }

    ImageView imgIcon;
    TextView tvPayWay;
    ImageView imgCheckLabel;

    /**
     * Holds the pwrb_type value and stays 0 when the attribute is absent.
     */
    int type;

    public PayWayRadioButton(Context context) {
        this(context, null);
    }

    public PayWayRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgIcon = new ImageView(getContext());
        tvPayWay = new TextView(getContext());
        imgCheckLabel = new ImageView(getContext());

        //ICON
        int px = DensityUtil.dpToPx(getContext(), 24);
        LayoutParams params = new LayoutParams(px, px);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = DensityUtil.dpToPx(getContext(), 34);
        imgIcon.setLayoutParams(params);
        // The icon needs an id so the label can be placed RIGHT_OF it; without one that rule has
        // no anchor.
        imgIcon.setId(R.id.id1);
        addView(imgIcon);

        //TextView
        tvPayWay.setTextColor(Color.parseColor("#3A3A3A"));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dpToPx(getContext(), 13);
        params.addRule(RIGHT_OF, imgIcon.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        tvPayWay.setLayoutParams(params);
        addView(tvPayWay);

        //checkedLabel
        px = DensityUtil.dpToPx(getContext(), 20);
        params = new LayoutParams(px, px);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DensityUtil.dpToPx(getContext(), 30);
        imgCheckLabel.setLayoutParams(params);
        // Starts with the unchecked image; setViewAttrs switches it if pwrb_checked is true.
        imgCheckLabel.setImageDrawable(getResources().getDrawable(R.mipmap.check_nor));
        addView(imgCheckLabel);

        // Runs after all three children exist, because the attributes write into them.
        setViewAttrs(context, attrs);

        setOnClickListener(v -> toggle());
    }

    private void setViewAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayWayRadioButton);
        // Iterating with getIndexCount visits only attributes actually set in XML, so unset ones
        // keep their field defaults.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.PayWayRadioButton_pwrb_checked:
                    // No listeners are registered yet during construction, so applying the XML
                    // checked state notifies nobody.
                    checked = typedArray.getBoolean(index, false);
                    setChecked(checked);
                    break;
                case R.styleable.PayWayRadioButton_pwrb_icon:
                    int imgId = typedArray.getResourceId(index, 0);
                    if (imgId != 0) {
                        imgIcon.setImageDrawable(getResources().getDrawable(imgId));
                    }
                    break;
                case R.styleable.PayWayRadioButton_pwrb_text:
                    String text = typedArray.getString(index);
                    tvPayWay.setText(text);
                    break;
                case R.styleable.PayWayRadioButton_pwrb_type:
                    type = typedArray.getInt(index, -1);
                    break;
            }
        }
        // Returns the TypedArray for reuse; it must not be read after this.
        typedArray.recycle();
    }

    //提供给外界的接口
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    //自己的监听事件
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

    /**
     * Package-private, so only code in this package can attach this second listener, and it is
     * called after the public one.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeWidgetListener = listener;
    }

    boolean checked;

    /**
     * Both listeners fire on each call even when the value does not change, e.g. setChecked(true)
     * on a checked row still reports true.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            imgCheckLabel.setImageDrawable(getResources().getDrawable(R.mipmap.check_sel));
        } else {
            imgCheckLabel.setImageDrawable(getResources().getDrawable(R.mipmap.check_nor));
        }
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, checked);
        }
        if (mOnCheckedChangeWidgetListener != null) {
            mOnCheckedChangeWidgetListener.onCheckedChanged(this, checked);
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so a click also updates the image and notifies both listeners.
        setChecked(!checked);
    }
}
