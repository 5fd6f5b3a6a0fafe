/*
 * Runs the confirm-and-pay screen for signing up to an activity. It reads the activity detail from
 * the intent, asks the order module for pre-order data, and keeps a running total as the user
 * changes the number of copies. On submit it checks the contact fields and the pay method, then
 * creates an order by balance, union or PayPal payment. The shared fields `price`, `orderPreData`
 * and `payOrderId` carry state from one callback to the next. A refresh-event subscription closes
 * the screen or opens the pay result when payment finishes elsewhere.
 */
package com.melnoro.baseapp.discover.activity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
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
import com.melnoro.baseapp.discover.activity.entity.ActivityDetail;
import com.melnoro.baseapp.discover.activity.entity.ActivityOrderPreData;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.order.OrderModule;
import com.melnoro.baseapp.module.order.OrderModuleImpl;
import com.melnoro.baseapp.module.pay.PayModule;
import com.melnoro.baseapp.module.pay.PayModuleImpl;
import com.melnoro.baseapp.order.PayHelper;
import com.melnoro.baseapp.order.activity.PayResultActivity;
import com.melnoro.baseapp.order.dialog.PayPasswordDialog;
import com.melnoro.baseapp.order.widget.PayWayRadioButton;
import com.melnoro.baseapp.order.widget.PayWayRadioGroup;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class ApplyConfirmActivity extends BaseMCVActivity {

    @BindView(R.id.tv_activity_name)
    TextView tvActivityName;
    @BindView(R.id.tv_activity_time)
    TextView tvActivityTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_sub)
    TextView tvSub;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_total_price_label)
    TextView tvTotalPriceLabel;
    @BindView(R.id.tv_total_price_value)
    TextView tvTotalPriceValue;
    @BindView(R.id.tv_transport_label)
    TextView tvTransportLabel;
    @BindView(R.id.tv_transport_value)
    TextView tvTransportValue;
    @BindView(R.id.tv_pay_total_price)
    TextView tvPayTotalPrice;
    @BindView(R.id.civ_person_name)
    CustomInputView civPersonName;
    @BindView(R.id.civ_tel)
    CustomInputView civTel;
    @BindView(R.id.pay_way_radio_group)
    PayWayRadioGroup payWayRadioGroup;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Comes from the intent extra. Until it is set, every click is ignored, and its price drives
     * the total.
     */
    ActivityDetail activityDetail;
    /**
     * Set only when the pre-order request succeeds. `submit` refuses to build an order while it is
     * null.
     */
    ActivityOrderPreData orderPreData;
    /**
     * Last total computed by `countPrice`. It is sent as the order amount and shown in the
     * password dialog.
     */
    double price;
    /**
     * Set from the `orderId` in a create-order reply. The balance password step then pays that
     * order.
     */
    Long payOrderId;
    OrderModule orderModule = new OrderModuleImpl();
    PayModule payModule = new PayModuleImpl();
    /**
     * Subscription to refresh events, held so `onDestroy` can dispose it.
     */
    Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_activity_apply_confirm;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this,Color.parseColor("#F9F8F8"),false);
        // `getIntentData` must run first, because `getActivityOrderPre` reads
        // `activityDetail.getId()`.
        getIntentData();
        getActivityOrderPre();
        // A plain order-refresh event means payment succeeded, so the screen toasts and closes. A
        // pay-result event instead opens the result screen for the order id carried in the event
        // data.
        disposable = RefreshViewHelper.getInstance().subscribe(event -> {
            if (event.getType()==RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER){
                ToastUtil.showShort(getContext(),"支付成功");
                finish();
            }else if (event.getType()==RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER_PAY_RESULT){
                Router.openPayResultActivity(getContext(),PayResultActivity.TYPE_ACTIVITY,(Long) event.getData());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops later events from calling `finish` or opening screens from this
        // destroyed activity.
        if (disposable!=null){
            disposable.dispose();
        }
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if (intent!=null){
            activityDetail = (ActivityDetail) intent.getSerializableExtra("activityDetail");
            tvActivityName.setText(activityDetail.getName());
            // Both times go through `dateFormat`. A time that fails to parse leaves an empty side
            // around the dash.
            tvActivityTime.setText("活动时间："+dateFormat(activityDetail.getSignUpTime())+" - "+dateFormat((activityDetail.getEndTime())));
            // The price is shown here without a currency sign. The pre-order reply later replaces
            // it with a "¥"-prefixed value.
            tvPrice.setText(activityDetail.getPrice()+"");
            countPrice();
        }
    }

    @OnClick({R.id.tv_sub, R.id.tv_add,R.id.tv_submit})
    public void onViewClicked(View view) {
        if (activityDetail==null)return;
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_sub:
                // The count lives only in the text of `tvCount`. From 2 a tap gives 1 and a new
                // total; at 1 the count stays and a toast is shown instead.
                int num = Integer.valueOf(tvCount.getText().toString());
                if (num>1){
                    tvCount.setText((num-1)+"");
                    countPrice();
                }else {
                    ToastUtil.showShort(getContext(),"至少一份");
                }
                break;
            case R.id.tv_add:
                // No upper limit is applied. Each tap adds one and recomputes the total.
                num = Integer.valueOf(tvCount.getText().toString());
                tvCount.setText((num+1)+"");
                countPrice();
                break;
        }
    }
    /**
     * The total is the count times the price from activityDetail, not the price from orderPreData.
     * For example, 3 copies at 25.0 gives price 75.0, shown as "¥ 75.0", and 3 at 19.9 gives 59.7:
     * the product is taken in decimal. The same price field is sent as the order amount.
     */
    private void countPrice(){
        if (activityDetail!=null){
            price = new BigDecimal(tvCount.getText().toString()).multiply(BigDecimal.valueOf(activityDetail.getPrice())).doubleValue();
            tvPayTotalPrice.setText("¥ "+price);
            tvTotalPriceValue.setText("¥ "+price);

        }
    }

    private String dateFormat(String time){
        // A new formatter is made on each call. The input is parsed as date plus time and
        // re-rendered as month and day only.
        SimpleDateFormat fmtFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmtTo = new SimpleDateFormat("M月d");
        try {
            return fmtTo.format(fmtFrom.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, whose stack trace has already been printed.
        return "";
    }

    private void getActivityOrderPre(){
        // On `CODE_OK` the reply is stored and its name and price overwrite the ones from the
        // intent. The reply's message is toasted whether or not the request succeeded.
        orderModule.activityOrderPreData(activityDetail.getId(), new BaseObserver<BaseJson<ActivityOrderPreData, Object, Object>>() {
            @Override
            public void result(BaseJson<ActivityOrderPreData, Object, Object> data) {
                super.result(data);
                if (data.getCode()==BaseJson.CODE_OK){
                    orderPreData = data.getData();
                    tvActivityName.setText(orderPreData.getName());
                    tvPrice.setText("¥"+orderPreData.getPrice());
                    // Recomputes the total, still from `activityDetail`'s price as `countPrice`
                    // does.
                    countPrice();
                }
                ToastUtil.showShort(getContext(),data.getMessage());
            }
        });
    }

    /**
     * Contact name, phone and pay method are checked in that order, after the pre-order data, and
     * only the first missing one is reported.
     */
    private void submit(){
        // The order is made for the pre-order data; until it has arrived (or when its request
        // failed) a tap asks for it again, and that reply's message is shown.
        if (orderPreData==null){
            getActivityOrderPre();
            return;
        }
        if (TextUtils.isEmpty(civPersonName.getContent())){
            ToastUtil.showShort(getContext(),"请输入联系人名称");
            return;
        }
        if (TextUtils.isEmpty(civTel.getContent())){
            ToastUtil.showShort(getContext(),"请输入联系人电话");
            return;
        }
        PayWayRadioButton payWayRadioButton = payWayRadioGroup.getCheckItem();
        if (payWayRadioButton==null){
            ToastUtil.showShort(getContext(),"请选择支付方式");
            return;
        }
        // These params carry the current count and `price` and are shared by the union and PayPal
        // branches. The balance branch builds its own after recomputing the price.
        HashMap params = PayHelper.createActivityPayParams(orderPreData.getId(),civPersonName.getContent(),civTel.getContent(),tvCount.getText().toString(),price+"",null);
        // Type 0 is balance, 3 is union and 4 is PayPal. Any other type falls through and nothing
        // is sent.
        switch (payWayRadioButton.getType()){
            case 0:
                balancePay();
                break;
            case 3:
                // Disabling blocks a second create-order while one is pending. The callback
                // re-enables the button whatever the reply code.
                tvSubmit.setEnabled(false);
                payModule.unionCreateOrder(params, new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> data) {
                        super.result(data);
                        if (data.getCode()==BaseJson.CODE_OK){
                            // The id arrives in the reply's values map as a `Double`. It is
                            // narrowed to a `long` before opening the union web payment.
                            payOrderId = ((Double) data.getValues().get("orderId")).longValue();
                            Router.openUnionWebPayActivity(getContext(),payOrderId);
                        }
                        ToastUtil.showShort(getContext(),data.getMessage());
                        tvSubmit.setEnabled(true);
                    }
                });
                break;
            case 4:
                tvSubmit.setEnabled(false);
                payModule.paypalCreateOrder(params, new BaseObserver<BaseJson<String, Object, Object>>() {
                    @Override
                    public void result(BaseJson<String, Object, Object> data) {
                        if (data.getCode()==BaseJson.CODE_OK){
                            // The reply's data string is handed straight to the PayPal web pay
                            // screen.
                            Router.openPaypalWebPayActivity(getContext(),data.getData());
                        }
                        ToastUtil.showShort(getContext(),data.getMessage());
                        tvSubmit.setEnabled(true);
                    }
                });
                break;
        }


    }

    private void balancePay(){
        // Recomputing first makes the amount sent match the count currently shown.
        countPrice();
        tvSubmit.setEnabled(false);
        HashMap params = PayHelper.createActivityPayParams(orderPreData.getId(),civPersonName.getContent(),civTel.getContent(),tvCount.getText().toString(),price+"",null);
        payModule.balanceCreateOrder(params, new BaseObserver<BaseJson<Object, Object, Map>>() {
            @Override
            public void result(BaseJson<Object, Object, Map> data) {
                super.result(data);
                if (data.getCode()==BaseJson.CODE_OK){
                    payOrderId = ((Double) data.getValues().get("orderId")).longValue();
                    // The password dialog opens only after the order exists. On confirm it pays
                    // `payOrderId`, and on success opens the pay result and closes this screen.
                    PayPasswordDialog payPasswordDialog = new PayPasswordDialog();
                    payPasswordDialog.setPrice(price+"");
                    payPasswordDialog.setOnPasswordConfirmListener(new PayPasswordDialog.OnPasswordConfirmListener() {
                        @Override
                        public void onConfirm(String password) {
                            payModule.balancePay(payOrderId+"", password, new BaseObserver<BaseJson<Object, Object, Map>>() {
                                @Override
                                public void result(BaseJson<Object, Object, Map> data) {
                                    super.result(data);
                                    if (data.getCode()==BaseJson.CODE_OK){
                                        Router.openPayResultActivity(getContext(),PayResultActivity.TYPE_ACTIVITY,payOrderId);
                                        finish();
                                    }
                                    ToastUtil.showShort(getContext(),data.getMessage());
                                }
                            });
                        }
                    });
                    payPasswordDialog.show(getSupportFragmentManager(),"");
                }
                // The button is re-enabled as soon as the create-order reply arrives, before any
                // password is entered.
                tvSubmit.setEnabled(true);
                ToastUtil.showShort(getContext(),data.getMessage());
            }
        });
    }
}
