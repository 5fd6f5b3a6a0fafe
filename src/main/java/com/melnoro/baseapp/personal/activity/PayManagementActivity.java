/*
 * Menu screen with two rows that open the change-payment-password and forgot-payment-password
 * screens through Router. Besides routing those clicks, it only sets the action bar and status bar
 * colours.
 */
package com.melnoro.baseapp.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;

public class PayManagementActivity extends BaseMCVActivity {

    @BindView(R.id.rl_modify_payment_psd)
    RelativeLayout rlModifyPaymentPsd;
    @BindView(R.id.rl_forget_payment_psd)
    RelativeLayout rlForgetPaymentPsd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar and the status bar get the same light colour, matching the other screens
        // here.
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_pay_management;
    }


    /**
     * Both rows are handled in one method keyed on view id, and an id not listed in the switch
     * does nothing.
     */
    @OnClick({R.id.rl_modify_payment_psd, R.id.rl_forget_payment_psd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_modify_payment_psd:
                Router.openModifyPaymentPsdActivity(getContext());
                break;
            case R.id.rl_forget_payment_psd:
                Router.openForgetPaymentPsdActivity(getContext());
                break;
        }
    }

    @Override
    protected View getContentView() {
        return null;
    }

}
