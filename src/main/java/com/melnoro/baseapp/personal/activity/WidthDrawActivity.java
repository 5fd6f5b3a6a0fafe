/*
 * Lets the user withdraw wallet balance to a chosen payout method. On start it shows the no-method
 * state and fetches the withdrawable balance into balance. The user opens the chooser screen for
 * result with request code 1, and onActivityResult passes the returned method to setPayWay, which
 * updates the rows and the submit button. widthDraw validates the amount and method before sending
 * the request. On success it posts a balance-refresh event, then either opens the detail screen
 * for the returned id and closes, or reloads the balance.
 */
package com.melnoro.baseapp.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.pay.PayModule;
import com.melnoro.baseapp.module.pay.PayModuleImpl;
import com.melnoro.baseapp.personal.entity.PayWay;

import java.util.Map;

public class WidthDrawActivity extends BaseMCVActivity {
    @BindView(R.id.rl_add_way)
    RelativeLayout rlAddWay;
    @BindView(R.id.rl_choose_way)
    RelativeLayout rlChooseWay;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.tv_widthdraw_all)
    TextView tvWidthdrawAll;
    @BindView(R.id.civ_money)
    CustomInputView civMoney;
    @BindView(R.id.img_choose_way)
    ImageView imgChooseWay;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_choose_text)
    TextView tvChooseText;

    /**
     * Method returned by the chooser; null until one is picked, and widthDraw refuses to submit
     * while it is null.
     */
    PayWay currentPayWay;
    /**
     * Last balance reported by the server; it stays 0.0 until the fetch succeeds, so withdraw-all
     * before then fills the field with "0.0".
     */
    double balance;

    PayModule payModule = new PayModuleImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);

        // Starting with null keeps submit disabled until a method comes back from the chooser.
        setPayWay(null);
        getCanWidthDrawBalance();
    }

    /**
     * Null shows the add row and disables submit. Otherwise the choose row shows the method's
     * name, and only types "WEPAY" and "ALIPAY" get an icon and an enabled button. Any other type
     * shows no icon and leaves submit disabled.
     */
    private void setPayWay(PayWay payWay) {
        if (payWay == null) {
            rlAddWay.setVisibility(View.VISIBLE);
            rlChooseWay.setVisibility(View.GONE);
            setNextBtnEnable(false);
        } else {
            rlAddWay.setVisibility(View.GONE);
            rlChooseWay.setVisibility(View.VISIBLE);
            switch (payWay.getType()) {
                case "WEPAY":
                    imgChooseWay.setImageDrawable(getResources().getDrawable(R.mipmap.pay_icon_weixin_n));
                    setNextBtnEnable(true);
                    break;
                case "ALIPAY":
                    imgChooseWay.setImageDrawable(getResources().getDrawable(R.mipmap.ali));
                    setNextBtnEnable(true);
                    break;
                default:
                    imgChooseWay.setImageDrawable(null);
                    setNextBtnEnable(false);
                    break;
            }
            tvChooseText.setText(payWay.getName());
        }

    }

    private void setNextBtnEnable(boolean isEnable) {
        tvDone.setEnabled(isEnable);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_width_draw;
    }

    @OnClick({R.id.rl_add_way, R.id.rl_choose_way, R.id.tv_done, R.id.tv_widthdraw_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both rows open the same chooser with request code 1, which onActivityResult matches;
            // the current method is passed so the list can mark it.
            case R.id.rl_add_way:
                Router.openWidthDrawWayActivityForResult(getActivity(), currentPayWay, 1);
                break;
            case R.id.rl_choose_way:
                Router.openWidthDrawWayActivityForResult(getActivity(), currentPayWay, 1);
                break;
            case R.id.tv_done:
                widthDraw();
                break;
            case R.id.tv_widthdraw_all:
                // Concatenation uses Java's double text, e.g. a balance of 12.5 fills "12.5" and a
                // balance of 100 fills "100.0".
                civMoney.setContent(balance + "");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only a RESULT_OK reply replaces the method, so backing out of the chooser keeps
                // the previous choice.
                if (resultCode == Activity.RESULT_OK) {
                    currentPayWay = (PayWay) data.getSerializableExtra("data");
                    setPayWay(currentPayWay);
                }
                break;
        }
    }

    /**
     * Checks, in order, that an amount was entered, that it parses to a number above zero, and
     * that a method is chosen. It shows a toast and stops at the first failure, and only then
     * sends the request.
     */
    private void widthDraw() {
        if (TextUtils.isEmpty(civMoney.getContent())) {
            ToastUtil.showShort(getContext(), "请输入提现金额");
            return;
        }

        // Zero and negative amounts are rejected, and so is text that is not a number, such as ".".
        try {
            if (Double.valueOf(civMoney.getContent()) <= 0) {
                ToastUtil.showShort(getContext(), "提现金额不能小于等于0");
                return;
            }
        } catch (NumberFormatException e) {
            ToastUtil.showShort(getContext(), "请输入正确的提现金额");
            return;
        }

        if (currentPayWay == null) {
            ToastUtil.showShort(getContext(), "请选择提现方式");
            return;
        }

        // The amount is parsed again here; the checks above ensure it parses and is above zero.
        payModule.submitWidthDraw(Double.valueOf(civMoney.getContent()), currentPayWay.getId(), new BaseObserver<BaseJson<Object, Object, Map>>() {
            @Override
            public void result(BaseJson<Object, Object, Map> result) {
                super.result(result);
                if (result.getCode() == BaseJson.CODE_OK) {
                    ToastUtil.showShort(getContext(), "提交申请成功");
                    // Notifies RefreshViewHelper subscribers listening for the balance event.
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_BALANCE);

                    // The map holds the id as a Double, so it is cast and truncated with
                    // longValue, e.g. 1024.0 becomes 1024 for the detail screen.
                    if (result.getValues().get("id") != null) {
                        long id = ((Double) result.getValues().get("id")).longValue();
                        Router.openWidthDrawDetailActivity(getContext(), id);
                        finish();
                    } else {
                        getCanWidthDrawBalance();
                    }
                }
                // The server message is shown whether or not the call succeeded.
                ToastUtil.showShort(getContext(), result.getMessage());
            }
        });
    }

    /**
     * On success, stores the withdrawable amount in balance for withdraw-all and shows it in
     * tvBalance after the label and ¥ sign.
     */
    private void getCanWidthDrawBalance() {
        payModule.canWidthDrawBalance(new BaseObserver<BaseJson<Double, Object, Object>>() {
            @Override
            public void result(BaseJson<Double, Object, Object> result) {
                super.result(result);
                if (result.getCode() == BaseJson.CODE_OK) {
                    balance = result.getData();
                    tvBalance.setText("钱包余额¥" + balance);
                }
                ToastUtil.showShort(getContext(), result.getMessage());
            }
        });
    }
}
