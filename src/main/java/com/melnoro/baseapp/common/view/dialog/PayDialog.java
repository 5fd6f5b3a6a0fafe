/*
 * Two rows for WeChat Pay and Alipay, each with a check box that the row click sets.
 */
package com.melnoro.baseapp.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnoro.baseapp.R;

/**
 * Dialog to choose WeChat Pay or Alipay: tapping a row checks it alone; close and done dismiss.
 */
public class PayDialog extends Dialog {

    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.cb_wxpay)
    CheckBox cbWxpay;
    @BindView(R.id.layout_wxpay)
    RelativeLayout layoutWxpay;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.layout_alipay)
    RelativeLayout layoutAlipay;
    @BindView(R.id.btn_done)
    TextView btnDone;

    public PayDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_pay);
        // Runs after setContentView, because the views only exist then.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_close)
    void onCloseClick() {
        dismiss();
    }

    @OnClick({R.id.layout_wxpay, R.id.layout_alipay})
    void onItemClick(View view) {
        // Sets both boxes on every tap, so only the tapped row's box stays checked; for example,
        // tapping the Alipay row unchecks WeChat Pay.
        cbWxpay.setChecked(view.getId() == R.id.layout_wxpay);
        cbAlipay.setChecked(view.getId() == R.id.layout_alipay);
    }

    @OnClick(R.id.btn_done)
    void onDoneClick() {
        // Dismisses the same way as close.
        dismiss();
    }
}
