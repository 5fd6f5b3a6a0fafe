/*
 * A frameless dialog that drops a grid of selectable labels just below a tapped anchor view and
 * reports the chosen item. Callers set the items with setData and the listeners, then call show
 * with the anchor. onViewCreated turns each item into a label in the flow layout. onStart sizes
 * and places the window from the anchor's on-screen position. A label tap moves the highlight, and
 * confirm maps the highlighted label back to its item by child index.
 */
package com.melnoro.baseapp.common.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.nex3z.flowlayout.FlowLayout;
import com.orhanobut.logger.Logger;

import java.util.List;

public class FilterDialog<FT extends FilterDialog.FilterBean> extends DialogFragment {


    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.fl_filter)
    FlowLayout flFilter;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_type)
    TextView tvType;
    String type;

    /**
     * Must be set through setData before the view is created, because onViewCreated builds the
     * labels from it; a restored dialog has none.
     */
    List items;
    View anchorView;
    /**
     * Holds the single highlighted label; null until the user taps one, which confirm checks.
     */
    TextView currentTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FilterDialog style together with STYLE_NO_FRAME supplies the window look; back press
        // and outside touches may dismiss it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FilterDialog);
        setCancelable(true);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_dialog_filter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Labels are added in list order, which is what lets a child index stand for a list index on
     * confirm.
     */
    private void setItems(List<FT> list) {
        for (int i = 0; i < list.size(); i++) {
            flFilter.addView(createView(list.get(i)));
        }
    }

    public void setData(List<FT> items) {
        this.items = items;
    }

    private TextView createView(FT o) {
        TextView textView = new TextView(getContext());
        // Each label is half the screen wide and 50dp tall, so the flow layout shows two per row.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(getContext()) / 2, DensityUtil.dpToPx(getContext(), 50));
        textView.setLayoutParams(layoutParams);
        textView.setPadding(DensityUtil.dpToPx(getContext(), 20), 0, 0, DensityUtil.dpToPx(getContext(), 10));
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(o.getName());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the previous label's colour before highlighting the tapped one, so at
                // most one label is highlighted.
                if (currentTextView != null) {
                    currentTextView.setTextColor(Color.parseColor("#3A3A3A"));
                }
                currentTextView = (TextView) v;
                currentTextView.setTextColor(Color.parseColor("#2EB7C6"));
            }
        });
        return textView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog the system restored (after a rotation, say) was given no items.
        if (items != null) {
            setItems(items);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A restored dialog has no anchor either, nor its listeners, so it is closed.
        if (anchorView == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The type text is moved to the anchor's x position and width and shows the anchor's text,
        // so it sits over the tapped control; the anchor must be a TextView or the cast fails.
        int w = anchorView.getWidth();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        tvType.setX(location[0]);
        tvType.setText(((TextView) anchorView).getText());
        tvType.getLayoutParams().width = w;
        Window window = getDialog().getWindow();
        // The window spans the full screen width and fits its content height.
        window.setLayout(ScreenUtils.getScreenWidth(getContext()), WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        // With TOP gravity, y is measured from the top of the screen; an anchor at 400px that is
        // 100px tall puts the window's top at 300px.
        lp.y = location[1] - anchorView.getHeight();
        Logger.d(location[1]);

        window.setGravity(Gravity.TOP);
        // Assigning flags replaces every flag the window had with this one.
        lp.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        lp.windowAnimations = 0;
    }

    /**
     * The anchor must be given here, because onStart reads its position and text.
     */
    public void show(View anchor, FragmentManager fm) {
        anchorView = anchor;
        super.show(fm, "filter");
    }

    @OnClick({R.id.tv_confirm, R.id.tv_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (currentTextView == null) {
                    ToastUtil.showShort(getContext(), "请选择");
                    return;
                }
                // The label's position among the flow layout's children picks the item, relying on
                // the children being the labels in list order.
                int index = flFilter.indexOfChild(currentTextView);
                if (onConfirmClick != null && items != null) {
                    onConfirmClick.onConfirm(items.get(index));
                }
                break;
            case R.id.tv_reset:
                if (onResetClick != null) {
                    // Reset only notifies the listener; the highlighted label and currentTextView
                    // stay as they are.
                    onResetClick.onReset();
                }
                break;
        }
    }

    OnConfirmClick onConfirmClick;
    OnResetClick onResetClick;

    public void setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
    }

    public void setOnResetClick(OnResetClick onResetClick) {
        this.onResetClick = onResetClick;
    }

    public interface OnConfirmClick {
        /**
         * The item arrives as Object, so the listener casts it back to the filter type.
         */
        void onConfirm(Object o);
    }

    public interface OnResetClick {
        void onReset();
    }

    @OnClick(R.id.layout)
    public void onViewClicked() {
        dismissAllowingStateLoss();
    }


    public interface FilterBean  {
        String getName();
        String getFilterValue();
    }
}
