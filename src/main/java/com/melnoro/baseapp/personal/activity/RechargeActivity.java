/*
 * Lets the user enter a top-up amount, pick a payment method and start the payment. The amount
 * field mirrors itself into the total label as it changes. The buy button checks the amount and
 * the method, asks the server to create a recharge for the chosen channel, and for WeChat or
 * Alipay hands the returned data to that channel's helper. The outcome comes back later as an
 * AfterPayEvent over EventBus, so the activity registers in onCreate and unregisters in onDestroy.
 * A successful outcome closes the screen with RESULT_OK.
 */
package com.melnoro.baseapp.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.AliHelper;
import com.melnoro.baseapp.common.helper.WxPayHelper;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.event.AfterPayEvent;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.pay.PayModule;
import com.melnoro.baseapp.module.pay.PayModuleImpl;
import com.melnoro.baseapp.order.widget.PayWayRadioButton;
import com.melnoro.baseapp.order.widget.PayWayRadioGroup;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值
 */
public class RechargeActivity extends BaseMCVActivity {
    @BindView(R.id.civ_recharge_price)
    CustomInputView civRechargePrice;
    @BindView(R.id.tv_pay_total_price)
    TextView tvPayTotalPrice;
    @BindView(R.id.pay_way_radio_group)
    PayWayRadioGroup payWayRadioGroup;
    @BindView(R.id.tv_buy)
    TextView tvBuy;

    PayModule payModule = new PayModuleImpl();

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_recharge;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the screen so that an AfterPayEvent reaches
        // onMessageEvent. onDestroy removes the registration.
        EventBus.getDefault().register(this);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        civRechargePrice.addCustomTextWatcher(new CustomInputView.CustomTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the amount exactly as typed after the currency sign, so "12.5" gives
                // "￥12.5". An empty field gives "￥0". The text is not parsed or rounded here.
                if (TextUtils.isEmpty(s)) {
                    tvPayTotalPrice.setText("￥0");
                } else {
                    tvPayTotalPrice.setText("￥" + s.toString());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_buy)
    public void onViewClicked() {
        // 充值逻辑
        if (TextUtils.isEmpty(civRechargePrice.getContent())) {
            // 充值不能为空
            ToastUtil.showShort(getContext(), "请输入充值金额");
            return;
        }
        // Null when no payment method is checked.
        PayWayRadioButton payWayRadioButton = payWayRadioGroup.getCheckItem();
        if (payWayRadioButton == null) {
            ToastUtil.showShort(getContext(), "请选择支付方式");
            return;
        }
        // Types 1 to 4 pick the channel below. Any other value falls to default and sends no
        // request.
        int payWay = payWayRadioButton.getType();
        String price = civRechargePrice.getContent();
        // Double.valueOf throws on text that is not a number, such as ".", which is refused here.
        try {
            Double.valueOf(price);
        } catch (NumberFormatException e) {
            ToastUtil.showShort(getContext(), "请输入正确的充值金额");
            return;
        }
        switch (payWay) {
            // 微信支付
            case 1:
                // The amount is sent as the parsed double, not as the text, so "12.50" goes out as
                // 12.5.
                payModule.recharge("WEPAY", Double.valueOf(price), new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> json) {
                        super.result(json);
                        if (json.getCode() == BaseJson.CODE_OK) {
                            // On success the data is a map of WeChat pay parameters. Each value is
                            // cast to String and passed in the order the helper takes. A failure
                            // shows the server message instead.
                            Map map = (Map) json.getData();
                            WxPayHelper.pay(
                                    (String) map.get("partnerid"),
                                    (String) map.get("prepayid"),
                                    (String) map.get("timestamp"),
                                    (String) map.get("noncestr"),
                                    (String) map.get("sign"));
                        } else {
                            ToastUtil.showShort(getContext(), json.getMessage());
                        }
                    }
                });
                break;
            // 支付宝
            case 2:
                payModule.recharge("ALIPAY", Double.valueOf(price), new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> json) {
                        super.result(json);
                        if (json.getCode() == BaseJson.CODE_OK) {
                            // For Alipay the data itself is cast to String and handed to the
                            // helper with the activity. A reply that is not CODE_OK shows nothing
                            // here.
                            AliHelper.pay(getActivity(), (String) json.getData());
                        }
                    }
                });
                break;
            // 银联
            case 3:
                // Union pay, and PayPal below, only run the base result handling. No payment is
                // started from their reply.
                payModule.recharge("UNIONPAY", Double.valueOf(price), new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> json) {
                        super.result(json);
                    }
                });
                break;
            // PayPal
            case 4:
                payModule.recharge("PAYPAL", Double.valueOf(price), new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> json) {
                        super.result(json);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AfterPayEvent event) {
        // Only a successful payment closes the screen, and RESULT_OK tells the caller the recharge
        // succeeded. A failed one leaves the form open so the user can try again.
        if (event.isSuccess()){
            ToastUtil.show(getApplicationContext(), "充值成功", Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            finish();
        }
    }
}
