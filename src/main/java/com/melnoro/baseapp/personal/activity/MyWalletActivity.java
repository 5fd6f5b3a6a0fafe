/*
 * Displays wallet totals and links to the recharge, withdrawal, statement and payment-management
 * screens. getBalance fetches the wallet info and fills three amount labels. It runs on creation,
 * on each balance-refresh event from the shared RefreshViewHelper, and when the recharge screen
 * returns RESULT_OK. The event subscription is held in a field and disposed in onDestroy.
 */
package com.melnoro.baseapp.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.pay.PayModule;
import com.melnoro.baseapp.module.pay.PayModuleImpl;
import com.melnoro.baseapp.personal.entity.MyWalletInfo;

import io.reactivex.disposables.Disposable;

public class MyWalletActivity extends BaseMCVActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_total_balance_label)
    TextView tvTotalBalanceLabel;
    @BindView(R.id.tv_total_balance)
    TextView tvTotalBalance;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_widthdraw_all)
    TextView tvWidthdraw;
    @BindView(R.id.v_divier1)
    View vDivier1;
    @BindView(R.id.tv_recharge_money)
    TextView tvRechargeMoney;
    @BindView(R.id.tv_return_money)
    TextView tvReturnMoney;
    @BindView(R.id.rl_statement)
    RelativeLayout rlStatement;
    @BindView(R.id.rl_pay_management)
    RelativeLayout rlPayManagement;

    PayModule payModule = new PayModuleImpl();
    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBalance();
        // Any screen that posts EVENT_REFRESH_BALANCE makes this one reload. Other event types are
        // ignored. The subscription is disposed in onDestroy.
        disposable = RefreshViewHelper.getInstance().subscribe(event -> {
            if (event.getType() == RefreshViewHelper.TYPE.EVENT_REFRESH_BALANCE) {
                getBalance();
            }
        });
    }

    /**
     * This request code is passed when opening the recharge screen and matched in
     * onActivityResult. Any other code, or a result other than RESULT_OK, leaves the shown balance
     * unchanged.
     */
    public static final int RECHARGE = 3000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RECHARGE:
                    getBalance();
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_my_wallet;
    }


    /**
     * The clicked view's id picks the destination. Only recharge is opened for a result; the other
     * three are opened without waiting for a reply.
     */
    @OnClick({R.id.tv_recharge, R.id.tv_widthdraw_all, R.id.rl_statement, R.id.rl_pay_management})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                Router.openRechargeActivityForResult(this, RECHARGE);
                break;
            case R.id.tv_widthdraw_all:
                Router.openWidthDrawActivity(getContext());
                break;
            case R.id.rl_statement:
                Router.openIncomeExpendStatementListActivity(getContext());
                break;
            case R.id.rl_pay_management:
                Router.openPaymentManagementActivity(getContext());
                break;
        }
    }

    private void getBalance() {
        payModule.myWalletInfo(new BaseObserver<BaseJson<Object, Object, MyWalletInfo>>() {
            @Override
            public void result(BaseJson<Object, Object, MyWalletInfo> result) {
                super.result(result);
                if (result.getCode() == BaseJson.CODE_OK) {
                    // Appending an empty string turns each amount from values into its text form
                    // without any formatting.
                    tvTotalBalance.setText(result.getValues().getAllAmount() + "");
                    tvRechargeMoney.setText(result.getValues().getRechargeAmount() + "");
                    tvReturnMoney.setText(result.getValues().getReturnAmount() + "");
                }
                // The message toast appears on every reply, including each reload triggered by a
                // refresh event or a recharge.
                ToastUtil.showShort(getContext(), result.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends the RefreshViewHelper subscription, so later refresh events no longer
        // call getBalance on this screen.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected View getContentView() {
        return null;
    }

}
