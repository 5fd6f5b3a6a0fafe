/*
 * Shows an order confirmation screen for a course or a product. The item id, subId and type come
 * from the intent, and a preview request (OrderPreData) fills the cover, name, price and shipping
 * rows; products also need a shipping address, picked from a list screen. Tapping buy runs
 * createOrder, which builds payment parameters with PayHelper and starts the pay flow for the
 * checked pay way. A paid order is reported in one of three ways: a RefreshViewHelper pay-result
 * event, an EventBus AfterPayEvent, or the balance-pay response after the password dialog. On
 * success each opens the pay result screen for course, group course or product, then finishes.
 * Both subscriptions are made in onCreate and released in onDestroy.
 */
package com.melnoro.baseapp.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.address.entity.Address;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.AliHelper;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.helper.WxPayHelper;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.event.AfterPayEvent;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.order.OrderModule;
import com.melnoro.baseapp.module.order.OrderModuleImpl;
import com.melnoro.baseapp.module.pay.PayModule;
import com.melnoro.baseapp.module.pay.PayModuleImpl;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;
import com.melnoro.baseapp.order.PayHelper;
import com.melnoro.baseapp.order.dialog.PayPasswordDialog;
import com.melnoro.baseapp.order.entity.OrderPreData;
import com.melnoro.baseapp.order.widget.PayWayRadioButton;
import com.melnoro.baseapp.order.widget.PayWayRadioGroup;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderConfirmActivity extends BaseMCVActivity {

    /**
     * type
     * 1: 课程
     * 2: 商品
     * 3: 活动
     */
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_PRODUCT = 2;
    /**
     * getPageData loads nothing for TYPE_ACTIVITY, so data stays null and createOrder returns at
     * once for this type.
     */
    public static final int TYPE_ACTIVITY = 3;

    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_total_price_label)
    TextView tvTotalPriceLabel;
    @BindView(R.id.tv_total_price_value)
    TextView tvTotalPriceValue;
    @BindView(R.id.tv_pay_total_price)
    TextView tvPayTotalPrice;
    @BindView(R.id.tv_express_label)
    TextView tvExpressLabel;
    @BindView(R.id.tv_express_value)
    TextView tvExpressValue;
    @BindView(R.id.pay_way_radio_group)
    PayWayRadioGroup payWayRadioGroup;
    @BindView(R.id.rl_had_address)
    RelativeLayout rlHadAddress;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.v_address_divider)
    View vAddressDivider;
    @BindView(R.id.rl_no_address)
    RelativeLayout rlNoAddress;
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.img_address)
    ImageView imgAddress;

    // 活动/产品/课程
    int type;
    /**
     * Item id read from the "id" extra; it is passed to both the preview request and the
     * pay-parameter builders.
     */
    Long id;
    /**
     * Optional "subId" extra. For courses, a non-null value means a group purchase: the preview
     * shows the member count and the result screen uses TYPE_COURSE_GROUP.
     */
    Long subId;
    /**
     * Shipping address currently shown. Only products use it, and createOrder will not order a
     * product while it is null.
     */
    Address address;

    OrderModule orderModule = new OrderModuleImpl();
    UserModule userModule = new UserModuleImpl();
    PayModule payModule = new PayModuleImpl();
    /**
     * Preview returned by getPageData. It stays null until that request succeeds, and createOrder
     * does nothing while it is null.
     */
    OrderPreData data;
    /**
     * Subscription to RefreshViewHelper events, held so onDestroy can dispose it.
     */
    Disposable disposable;
    /**
     * Order id returned when a UnionPay order is created; it is handed to the UnionPay web pay
     * screen.
     */
    Long payOrderId;
    /**
     * Order id returned by balance order creation. balancePay uses it, and onMessageEvent also
     * uses it as the order id for the result screen.
     */
    Long balancePayOrderId;

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_confirm;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for AfterPayEvent delivery to onMessageEvent. The matching unregister in
        // onDestroy stops the bus from holding and calling this activity after it is gone.
        EventBus.getDefault().register(this);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        // Reads type, id and subId before the callback below can need them, starts the preview
        // request and sets the address rows.
        getIntentData();
        // The event data is cast to Long and used as the paid order id. For example, type 1 with a
        // non-null subId opens TYPE_COURSE_GROUP. Any other type opens no result screen, but the
        // screen still finishes.
        disposable = RefreshViewHelper.getInstance().subscribe(event -> {
            if (event.getType() == RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER_PAY_RESULT) {
                //跳转支付成功页
                if (type == TYPE_COURSE) {
                    if (subId != null) {//拼团
                        Router.openPayResultActivity(getContext(), PayResultActivity.TYPE_COURSE_GROUP, (Long) event.getData());
                    } else {
                        Router.openPayResultActivity(getContext(), PayResultActivity.TYPE_COURSE, (Long) event.getData());
                    }
                } else if (type == TYPE_PRODUCT) {
                    Router.openPayResultActivity(getContext(), PayResultActivity.TYPE_PRODUCT, (Long) event.getData());
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing ends delivery of RefreshViewHelper events, so the callback cannot open screens
        // for this activity after it is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * 获取传过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0. That value matches no type, so no preview loads and both
            // address rows are hidden.
            type = intent.getIntExtra("type", 0);
            // A missing extra gives null here. subId relies on that null to mean a single,
            // non-group purchase.
            id = (Long) intent.getSerializableExtra("id");
            subId = (Long) intent.getSerializableExtra("subId");
            getPageData();
            if (type == TYPE_PRODUCT) {
                // Products start in the "no address" state until the preview or the address picker
                // supplies one.
                setAddress(null);
            } else {
                // Courses and other types need no shipping, so both address rows are hidden.
                rlNoAddress.setVisibility(View.GONE);
                rlHadAddress.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.tv_buy, R.id.rl_no_address, R.id.rl_had_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_had_address:
            case R.id.rl_no_address:
                // Request code 1 is the one onActivityResult checks. The current address, possibly
                // null, is passed to the list screen.
                Router.openAddressListActivityForResult(getActivity(), 1, address); //产品时选取收货地址
                break;
            case R.id.tv_buy:
                createOrder();//创建订单
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the current address unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Address pickedAddress = (Address) data.getSerializableExtra("address");
            setAddress(pickedAddress);
        }
    }

    /**
     * Fetches the user's default address, shows it through setAddress and toasts the server
     * message.
     */
    private void getUserDefaultAddress() {
        userModule.defaultAddress(new BaseObserver<BaseJson<Address, Object, Object>>() {
            @Override
            public void result(BaseJson<Address, Object, Object> data) {
                super.result(data);
                setAddress(data.getData());
                ToastUtil.showShort(getContext(), data.getMessage());
            }
        });
    }

    /**
     * Null shows only the "no address" row. Otherwise it shows the filled address row and hides
     * the other one.
     */
    private void setAddress(Address newAddress) {
        address = newAddress;
        if (newAddress == null) {
            rlNoAddress.setVisibility(View.VISIBLE);
            rlHadAddress.setVisibility(View.GONE);
        } else {
            rlNoAddress.setVisibility(View.GONE);
            rlHadAddress.setVisibility(View.VISIBLE);
            tvPersonName.setText("收件人：" + newAddress.getName());
            tvPhone.setText("手机号：" + newAddress.getPhone());
            // The address parts are joined without separators. For example, province "P", city
            // "C", area "A" and full address "12 Road" give "收货地址：PCA12 Road".
            tvAddress.setText("收货地址：" + newAddress.getProvince() + newAddress.getCity() + newAddress.getArea() + newAddress.getFullAddress());
        }
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        // Data is null when the preview has not arrived yet or was not successful.
        if (data == null) {
            return;
        }
        PayWayRadioButton radioButton = payWayRadioGroup.getCheckItem();
        if (radioButton == null) {// 没有选择支付方式
            ToastUtil.showShort(getContext(), "请选择支付方式");
            return;
        }
        // Stays "0" for types other than course and product. Courses use the price and products
        // the discount price. This value is only shown in the balance password dialog.
        String totalPrice = "0";
        HashMap params = null;
        if (type == TYPE_COURSE) {
            totalPrice = "" + data.getPrice();
            //课程
            params = PayHelper.createCoursePayParams(id, subId, null, null, null, "" + data.getPrice());
        } else if (type == TYPE_PRODUCT) {
            totalPrice = "" + data.getDiscountPrice();
            // A product without an address returns here silently, with no toast, so the user must
            // tap the address row first.
            if (address == null) {// 没有地址就不让下单了
                return;
            }
            //产品
            params = PayHelper.createProductPayParams(id, subId, null, address.getId(), null, "" + data.getDiscountPrice());
        }
        // Pay-way codes: 1 WeChat, 2 Alipay, 3 UnionPay, 4 PayPal, 0 balance. Any other code does
        // nothing.
        switch (radioButton.getType()) {
            case 1://微信
                // The buy button stays disabled while the request is in flight, which blocks
                // repeat taps. The callback enables it again whatever code comes back.
                tvBuy.setEnabled(false);
                // Only the WeChat and Alipay requests get "from"="APP".
                params.put("from", "APP");
                payModule.payWithWeChat(params, new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> data) {
                        super.result(data);
                        if (data.getCode() == BaseJson.CODE_OK) {
                            // The server returns the signed WeChat fields in a map. These are
                            // handed to WxPayHelper, and the outcome arrives later through the
                            // events handled in this class.
                            Map map = (Map) data.getData();
                            //微信支付
                            WxPayHelper.pay((String) map.get("partnerid"), (String) map.get("prepayid"),
                                    (String) map.get("timestamp"), (String) map.get("noncestr"),
                                    (String) map.get("sign"));
                        } else {
                            ToastUtil.showShort(getContext(), data.getMessage());
                        }
                        tvBuy.setEnabled(true);
                    }
                });
                break;
            case 2://支付宝
                tvBuy.setEnabled(false);
                params.put("from", "APP");
                payModule.payWithAli(params, new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> data) {
                        super.result(data);
                        if (data.getCode() == BaseJson.CODE_OK) {
                            // For Alipay, the response data is the order string handed to
                            // AliHelper.
                            AliHelper.pay(getActivity(), (String) data.getData());
                        } else {
                            ToastUtil.showShort(getContext(), data.getMessage());
                        }
                        tvBuy.setEnabled(true);
                    }
                });
                break;
            case 3://银联
                tvBuy.setEnabled(false);
                payModule.unionCreateOrder(params, new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> data) {
                        super.result(data);
                        if (data.getCode() == BaseJson.CODE_OK) {
                            // The order id comes from the values map as a Double and is narrowed
                            // to a long, so 12345.0 becomes 12345.
                            payOrderId = ((Double) data.getValues().get("orderId")).longValue();
                            Router.openUnionWebPayActivity(getContext(), payOrderId);
                        }
                        tvBuy.setEnabled(true);
                        // The server message is toasted on both success and failure.
                        ToastUtil.showShort(getContext(), data.getMessage());
                    }
                });
                break;
            case 4://paypal
                tvBuy.setEnabled(false);
                payModule.paypalCreateOrder(params, new BaseObserver<BaseJson<String, Object, Object>>() {
                    @Override
                    public void result(BaseJson<String, Object, Object> data) {
                        if (data.getCode() == BaseJson.CODE_OK) {
                            // For PayPal, the response data is a String handed straight to the
                            // PayPal web pay screen.
                            Router.openPaypalWebPayActivity(getContext(), data.getData());
                        }
                        tvBuy.setEnabled(true);
                        ToastUtil.showShort(getContext(), data.getMessage());
                    }
                });
                break;
            case 0://余额
                // An effectively final copy, so the anonymous callback below can read the price.
                String finalTotalPrice = totalPrice;
                // Balance pay does not disable the buy button. It first creates the order, then
                // asks for the pay password.
                payModule.balanceCreateOrder(params, new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> data) {
                        super.result(data);
                        if (data.getCode() == BaseJson.CODE_OK) {
                            balancePayOrderId = ((Double) data.getValues().get("orderId")).longValue();
                            // The dialog shows the price. On confirm it sends the password with
                            // balancePayOrderId as a string to balancePay.
                            PayPasswordDialog payPasswordDialog = new PayPasswordDialog();
                            payPasswordDialog.setPrice(finalTotalPrice);
                            payPasswordDialog.setOnPasswordConfirmListener(new PayPasswordDialog.OnPasswordConfirmListener() {
                                @Override
                                public void onConfirm(String password) {
                                    payModule.balancePay(balancePayOrderId + "", password, new BaseObserver<BaseJson<Object, Object, Map>>() {
                                        @Override
                                        public void result(BaseJson<Object, Object, Map> data) {
                                            super.result(data);
                                            if (data.getCode() == BaseJson.CODE_OK) {
                                                if (type == TYPE_COURSE) {
                                                    if (subId != null) {//拼团
                                                        Router.openPayResultActivity(getContext(), PayResultActivity.TYPE_COURSE_GROUP, balancePayOrderId);
                                                    } else {
                                                        Router.openPayResultActivity(getContext(), PayResultActivity.TYPE_COURSE, balancePayOrderId);
                                                    }
                                                } else if (type == TYPE_PRODUCT) {
                                                    Router.openPayResultActivity(getContext(), PayResultActivity.TYPE_PRODUCT, balancePayOrderId);
                                                }
                                                // Closes this screen only after a successful balance
                                                // payment; on failure the dialog result is just
                                                // toasted.
                                                finish();
                                            }
                                            ToastUtil.showShort(getContext(), data.getMessage());
                                        }
                                    });
                                }
                            });
                            // The dialog appears only when the balance order was created. The
                            // toast below fires either way.
                            payPasswordDialog.show(getSupportFragmentManager(), "");
                        }
                        ToastUtil.showShort(getContext(), data.getMessage());
                    }
                });
                break;
            default:
                break;
        }
    }

    private void getPageData() {
        // Picks the preview request by type. Each callback fills the views only when the code is
        // CODE_OK, and always toasts the message.
        switch (type) {
            case TYPE_COURSE:
                orderModule.courseOrderPreData(id, subId, new BaseObserver<BaseJson<OrderPreData, Object, Object>>() {
                    @Override
                    public void result(BaseJson<OrderPreData, Object, Object> data) {
                        super.result(data);
                        if (data.getCode() == BaseJson.CODE_OK) {
                            // The outer this is needed because the callback parameter named data
                            // shadows the field.
                            OrderConfirmActivity.this.data = data.getData();
                            ImageLoader.loadSquare(imgCover, OrderConfirmActivity.this.data.getPic(), 0);
                            if (subId == null) {
                                tvDes.setText("单独购买");
                            } else {
                                // For example, amount 3 gives "3人拼课".
                                tvDes.setText(OrderConfirmActivity.this.data.getAmount() + "人拼课");
                            }
                            tvName.setText(OrderConfirmActivity.this.data.getName());
                            tvPrice.setText("¥" + OrderConfirmActivity.this.data.getPrice());
                            tvTotalPriceValue.setText("¥" + OrderConfirmActivity.this.data.getPrice());
                            tvPayTotalPrice.setText("¥" + OrderConfirmActivity.this.data.getPrice());
                            tvExpressValue.setText("无");
                        } else {
                            // A failed course preview closes the screen. A failed product preview
                            // leaves it open with data null, so buy does nothing.
                            finish();
                        }
                        ToastUtil.showShort(getContext(), data.getMessage());
                    }
                });
                break;
            case TYPE_PRODUCT:
                orderModule.productOrderPreData(id, subId, new BaseObserver<BaseJson<OrderPreData, Object, Object>>() {
                    @Override
                    public void result(BaseJson<OrderPreData, Object, Object> data) {
                        super.result(data);
                        if (data.getCode() == BaseJson.CODE_OK) {
                            OrderConfirmActivity.this.data = data.getData();
                            ImageLoader.loadSquare(imgCover, OrderConfirmActivity.this.data.getPic(), 0);
                            tvDes.setText(OrderConfirmActivity.this.data.getSpecificationName());
                            tvName.setText(OrderConfirmActivity.this.data.getName());
                            tvPrice.setText("¥" + OrderConfirmActivity.this.data.getDiscountPrice());
                            tvTotalPriceValue.setText("¥" + OrderConfirmActivity.this.data.getDiscountPrice());
                            tvPayTotalPrice.setText("¥" + OrderConfirmActivity.this.data.getDiscountPrice());
                            tvExpressValue.setText("顺丰速运");
                            // Replaces the address with the one in the preview; a null value
                            // switches to the "no address" row.
                            setAddress(OrderConfirmActivity.this.data.getUserAddress());
                        }
                        ToastUtil.showShort(getContext(), data.getMessage());
                    }
                });
                break;
            case TYPE_ACTIVITY:
                break;
            default:
                break;
        }
    }

    //接受订阅者处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AfterPayEvent event) {
        // Only a successful event acts. It uses balancePayOrderId as the order id, picks the
        // result type the same way as the other paths, and finishes.
        if (event.isSuccess()) {
            if (type == TYPE_COURSE) {
                if (subId != null) {//拼团
                    Router.openPayResultActivity(getContext(), PayResultActivity.TYPE_COURSE_GROUP, balancePayOrderId);
                } else {
                    Router.openPayResultActivity(getContext(), PayResultActivity.TYPE_COURSE, balancePayOrderId);
                }
            } else if (type == TYPE_PRODUCT) {
                Router.openPayResultActivity(getContext(), PayResultActivity.TYPE_PRODUCT, balancePayOrderId);
            }
            finish();
        }
    }
}
