/*
 * Shows one order, fetched by the id passed in the Intent, and lets the user cancel it, pay it
 * again, open the course, leave a comment, request a refund or call support. getIntentData must
 * run before getData because the request uses orderId. The result is stored in orderDetail, which
 * setView, the click handlers, rePay and openPayResult all read. After a payment, the result
 * screen is opened either from a RefreshViewHelper event or from an EventBus AfterPayEvent. Both
 * subscriptions are set up in onCreate and released in onDestroy.
 */
package com.melnoro.baseapp.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.AliHelper;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.helper.WxPayHelper;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.IntentUtils;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.event.AfterPayEvent;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.order.OrderModule;
import com.melnoro.baseapp.module.order.OrderModuleImpl;
import com.melnoro.baseapp.module.pay.PayModule;
import com.melnoro.baseapp.module.pay.PayModuleImpl;
import com.melnoro.baseapp.order.PayHelper;
import com.melnoro.baseapp.order.dialog.PayPasswordDialog;
import com.melnoro.baseapp.order.entity.OrderDetail;
import com.melnoro.baseapp.order.widget.PayWayRadioGroup;
import com.nex3z.flowlayout.FlowLayout;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseMCVActivity {
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_product_type)
    TextView tvProductType;
    @BindView(R.id.tv_product_type_label)
    TextView tvProductTypeLabel;
    @BindView(R.id.tv_express)
    TextView tvExpress;
    @BindView(R.id.rl_express_and_price)
    RelativeLayout rlExpressAndPrice;
    @BindView(R.id.tv_real_pay)
    TextView tvRealPay;
    @BindView(R.id.tv_real_pay_label)
    TextView tvRealPayLabel;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_order_type_label)
    TextView tvOrderTypeLabel;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_time_label)
    TextView tvOrderTimeLabel;
    @BindView(R.id.tv_receiver_name)
    TextView tvReceiverName;
    @BindView(R.id.tv_reciver_phone)
    TextView tvReciverPhone;
    @BindView(R.id.tv_receiver_address)
    TextView tvReceiverAddress;
    @BindView(R.id.ll_receiver_info)
    LinearLayout llReceiverInfo;
    @BindView(R.id.tv_group_menber)
    TextView tvGroupMenber;
    @BindView(R.id.tv_group_start_time)
    TextView tvGroupStartTime;
    @BindView(R.id.tv_group_start_time_label)
    TextView tvGroupStartTimeLabel;
    @BindView(R.id.tv_group_hint)
    TextView tvGroupHint;
    @BindView(R.id.tv_group_hint_label)
    TextView tvGroupHintLabel;
    @BindView(R.id.tv_to_learn)
    TextView tvToLearn;

    @BindView(R.id.fl_group_avatar)
    FlowLayout flGroupAvatar;
    @BindView(R.id.ll_invite)
    LinearLayout llInvite;
    @BindView(R.id.tv_learn_title)
    TextView tvLearnTitle;
    @BindView(R.id.ll_to_learn)
    LinearLayout llToLearn;
    @BindView(R.id.ll_wait_group)
    LinearLayout llWaitGroup;
    @BindView(R.id.rl_group_info)
    RelativeLayout rlGroupInfo;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.pay_way_radio_group)
    PayWayRadioGroup payWayRadioGroup;
    @BindView(R.id.ll_pay_layout)
    LinearLayout llPayLayout;

    /**
     * Created with the activity. Every order and payment request below goes through these two
     * module instances.
     */
    OrderModule orderModule = new OrderModuleImpl();
    PayModule payModule = new PayModuleImpl();
    @BindView(R.id.rl_course_group)
    RelativeLayout rlCourseGroup;
    @BindView(R.id.ll_product_info)
    RelativeLayout llProductInfo;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.rl_apply_refund)
    RelativeLayout rlApplyRefund;

    /**
     * The Intent's "type" extra chooses the layout branch in setView. rePay and openPayResult
     * branch on orderDetail.getType() instead.
     */
    String type;
    /**
     * Read from the Intent once. It is sent as a string to the detail, cancel and balance-pay
     * calls, and it is the default id for the result screen.
     */
    Long orderId;
    /**
     * Set only from the UnionPay create-order response, then handed to the UnionPay web page.
     */
    Long payOrderId;
    /**
     * Stays null until the first successful getData response. It is replaced on each reload.
     */
    OrderDetail orderDetail;
    /**
     * Holds the RefreshViewHelper subscription so onDestroy can end it.
     */
    Disposable disposable;


    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_detail;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    /**
     * Registers with EventBus first, so onMessageEvent can receive AfterPayEvent for the whole
     * life of the screen. The support image set here is handled by onFunctionClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        showFunctionImage();
        setFunctionImage(R.mipmap.kefu_green);
        getIntentData();
        getData();
        // A refresh-order event reloads the detail. A pay-result event opens the result screen and
        // then closes this one. A close event just closes it.
        disposable = RefreshViewHelper.getInstance()
                .subscribe(event -> {
                    if (event.getType() == RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER) {
                        getData();
                    } else if (event.getType() == RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER_PAY_RESULT) {
                        // The event data is cast directly, so a sender of this event type must put
                        // a Long order id in it.
                        openPayResult((Long) event.getData());
                        finish();
                    } else if (event.getType() == RefreshViewHelper.TYPE.EVENT_CLOSE_ORDER_DETAIL) {
                        finish();
                    }

                });
    }

    /**
     * The course, comment and refund actions use the server's object id or the order id. The first
     * two dereference orderDetail, so they rely on a completed load.
     */
    @OnClick({R.id.tv_invite, R.id.tv_cancel, R.id.tv_pay, R.id.tv_to_learn, R.id.rl_comment, R.id.rl_apply_refund})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                cancelOrder();
                break;
            case R.id.tv_pay:
                rePay();
                break;
            case R.id.tv_to_learn:
                Course course = new Course();
                course.setId(orderDetail.getObjectId());
                Router.openCourseDetailActivity(getContext(), course);
                break;
            case R.id.rl_comment:
                Router.openOrderCommentActivity(getContext(), orderDetail.getObjectId());
                break;
            case R.id.rl_apply_refund:
                Router.openRefundActivity(getContext(), orderId);
                break;
        }
    }

    /**
     * Undoes both subscriptions from onCreate. Without the dispose, refresh events could still
     * call getData or finish on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * orderId must be stored as a Serializable Long extra, because the cast here would fail on any
     * other type. Both fields stay null if there is no Intent.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            orderId = (Long) intent.getSerializableExtra("orderId");
            type = intent.getStringExtra("type");
        }
    }

    /**
     * On CODE_OK the data is saved and drawn. Any other code closes the screen. The server message
     * is shown as a toast in both cases.
     */
    private void getData() {
        orderModule.orderDetail("" + orderId, new BaseObserver<BaseJson<OrderDetail, Object, Object>>() {
            @Override
            public void result(BaseJson<OrderDetail, Object, Object> response) {
                super.result(response);
                if (response.getCode() == BaseJson.CODE_OK) {
                    orderDetail = response.getData();
                    setView(orderDetail);
                } else {
                    finish();
                }
                ToastUtil.showShort(getContext(), response.getMessage());
            }
        });
    }


    /**
     * Fills the fields every order type shares, then lets the type-specific method overwrite or
     * hide parts. That is why tvOrderType, tvPrice and tvRealPay can end up with values other than
     * those set here.
     */
    private void setView(OrderDetail detail) {
        ImageLoader.loadRectangle(imgCover, "" + detail.getPic(), 0);
        tvOrderNum.setText("订单编号：" + detail.getOrderNo());
        tvName.setText(detail.getGoodsName());
        tvPrice.setText("¥ " + detail.getActualPay());
        tvRealPay.setText("¥ " + detail.getActualPay());
        tvState.setText(detail.getOrderStateConverter());
        tvOrderTime.setText(detail.getCreateTime());
        tvOrderType.setText(detail.getOrderTypeConverter());

        // A type outside the three cases keeps only the shared fields and the visibility rules
        // below.
        switch (type) {
            case "COURSE":
                showAsCourse(detail);
                break;
            case "ACTIVITY":
                showAsActivity(detail);
                break;
            case "PRODUCT":
                showAsProduct(detail);
                break;
            default:
                break;
        }

        // The refund entry appears for "待发货", "待收货" or "已完成" orders only when the server type is
        // "PRODUCT". It appears for "待拼团" orders of any type. Every other status hides it.
        if (("待发货".equals(detail.getStatus())
                || "待收货".equals(detail.getStatus())
                || "已完成".equals(detail.getStatus())) && "PRODUCT".equals(detail.getType())) {
            rlApplyRefund.setVisibility(View.VISIBLE);
        } else if ("待拼团".equals(detail.getStatus())){
            rlApplyRefund.setVisibility(View.VISIBLE);
        }else {
            rlApplyRefund.setVisibility(View.GONE);
        }
        // This runs after the type-specific methods, so it has the final say on the pay layout,
        // including what showPayBlock set in showAsCourse.
        if ("待支付".equals(detail.getStatus())) {
            llPayLayout.setVisibility(View.VISIBLE);
        } else {
            llPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out a course order. It first chooses between a solo purchase and a group purchase by
     * orderQuantity. It then lets the order status override those choices. Statuses other than the
     * three handled at the end keep the earlier layout.
     */
    private void showAsCourse(OrderDetail detail) {
        rlCourseGroup.setVisibility(View.VISIBLE);
        llReceiverInfo.setVisibility(View.GONE);
        rlExpressAndPrice.setVisibility(View.VISIBLE);
        rlComment.setVisibility(View.GONE);
        tvOrderType.setText(detail.getOrderType());
        tvExpress.setText("运输方式：无");
        tvRealPay.setText("¥ " + detail.getActualPay());
        rlGroupInfo.setVisibility(View.GONE);
        // An order quantity of exactly 1 means a solo purchase. Any other value is shown as a
        // group, with the current member count in the description.
        if (detail.getOrderQuantity() == 1) {
            llWaitGroup.setVisibility(View.GONE);
            tvDesc.setText("单独购买");
            llInvite.setVisibility(View.GONE);
            llToLearn.setVisibility(View.VISIBLE);
            tvLearnTitle.setVisibility(View.GONE);
            flGroupAvatar.setVisibility(View.GONE);
        } else {
            tvDesc.setText(detail.getCurrentQuantity() + "人拼课");
            llWaitGroup.setVisibility(View.GONE);
            llInvite.setVisibility(View.GONE);
            llToLearn.setVisibility(View.VISIBLE);
        }

        if (detail.getAvatarIds() != null) {
            // Five avatars fit per row after 100dp is subtracted from the screen width. On a
            // 1080px screen at density 3, 100dp is 300px, so each avatar is (1080 − 300) / 5 =
            // 156px square. The same params object is shared by every avatar view.
            int cWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dpToPx(getContext(), 100)) / 5;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cWidth, cWidth);
            // A reload replaces the avatars shown before.
            flGroupAvatar.removeAllViews();
            for (int i = 0; i < detail.getAvatarIds().size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(params);
                ImageLoader.loadCircle(imageView, "" + detail.getAvatarIds().get(i));
                flGroupAvatar.addView(imageView);
            }
        }
        // An unpaid order hides every group and learning block and shows only the pay controls.
        if ("待支付".equals(detail.getStatus())) {
            rlCourseGroup.setVisibility(View.GONE);
            llWaitGroup.setVisibility(View.GONE);
            llInvite.setVisibility(View.GONE);
            llToLearn.setVisibility(View.GONE);
            showPayBlock(true);
        } else if ("已完成".equals(detail.getStatus())) {
            showPayBlock(false);
        } else if ("待拼团".equals(detail.getStatus())) {
            llProductInfo.setVisibility(View.GONE);
            showPayBlock(false);
            rlGroupInfo.setVisibility(View.VISIBLE);
            tvDesc.setText(detail.getCurrentQuantity() + "人拼课");
            llInvite.setVisibility(View.VISIBLE);
            llToLearn.setVisibility(View.GONE);
            llWaitGroup.setVisibility(View.VISIBLE);
            // The remaining places are orderQuantity minus currentQuantity. For example, a
            // 5-person group with 3 joined shows 2 places left, followed by the hours from
            // getTime().
            tvGroupMenber.setText("仅剩" + (detail.getOrderQuantity() - detail.getCurrentQuantity()) + "个名额，" + detail.getTime() + "小时后结束");
            tvGroupStartTime.setText(detail.getStartTime());
        }

        tvProductType.setText("虚拟物品");
    }

    /**
     * Fills the receiver block from the order. It does not change llReceiverInfo's visibility,
     * unlike the other two branches, which hide it.
     */
    private void showAsProduct(OrderDetail detail) {
        tvReceiverName.setText(detail.getUsername());
        tvReciverPhone.setText(detail.getPhone());
        tvReceiverAddress.setText(detail.getAdress());
        rlCourseGroup.setVisibility(View.GONE);
        rlGroupInfo.setVisibility(View.GONE);
        rlComment.setVisibility(View.GONE);
        // The first check adds nothing once the status equals "已完成", so the comment entry shows
        // only for completed product orders.
        if (!"待支付".equals(detail.getStatus()) && "已完成".equals(detail.getStatus())) {
            rlComment.setVisibility(View.VISIBLE);
        }
        tvDesc.setText(detail.getGoodsSpecification());
        tvProductType.setText("商场商品");
    }

    /**
     * Hides the course, group, comment and receiver blocks for an activity order. The quantity is
     * shown separately.
     */
    private void showAsActivity(OrderDetail detail) {
        rlComment.setVisibility(View.GONE);
        llReceiverInfo.setVisibility(View.GONE);
        rlCourseGroup.setVisibility(View.GONE);
        rlGroupInfo.setVisibility(View.GONE);
        // Replaces the total from setView with actualPay multiplied by amount. For example,
        // actualPay 30 and amount 2 shows 60, while tvPrice shows the unit price from getPrice.
        tvRealPay.setText("¥ " + detail.getActualPay() * detail.getAmount());
        tvPrice.setText("¥" + detail.getPrice());
        tvNum.setText("x" + detail.getAmount());
        tvDesc.setText("");
        tvExpress.setText("运输方式：无");
        tvProductType.setText("活动");
    }

    /**
     * Toggles the same pay layout that setView sets from the status, so the two must agree.
     */
    private void showPayBlock(boolean show) {
        llPayLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * On success, closes this screen and sends a tab-refresh event so the order lists reload. The
     * server message is shown either way.
     */
    private void cancelOrder() {
        orderModule.cancelOrder("" + orderId, new BaseObserver<BaseJson>() {
            @Override
            public void result(BaseJson baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    OrderDetailActivity.this.finish();
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER_TAB);
                }
                ToastUtil.showShort(getContext(), baseJson.getMessage());
            }
        });
    }

    /**
     * Builds the request parameters from orderDetail according to the server's order type, then
     * sends them through the payment way selected in the radio group. Every way except balance
     * hands off to an SDK or a web page. The outcome comes back through AfterPayEvent or a
     * RefreshViewHelper pay-result event.
     */
    private void rePay() {
        int payWay = payWayRadioGroup.getCheckItem().getType();

        HashMap params = null;
        if ("COURSE".equals(orderDetail.getType())) {
            params = PayHelper.createCoursePayParams(orderDetail.getObjectId(),
                    orderDetail.getCollageId(),
                    orderDetail.getParentId(), orderDetail.getRefereeId(), orderId, "" + orderDetail.getActualPay());
        } else if ("PRODUCT".equals(orderDetail.getType())) {
            params = PayHelper.createProductPayParams(orderDetail.getObjectId(),
                    orderDetail.getSpecificationId(), orderDetail.getRefereeId(), orderDetail.getAddressId(), orderId, "" + orderDetail.getActualPay());

        } else if ("ACTIVITY".equals(orderDetail.getType())) {
            params = PayHelper.createActivityPayParams(
                    orderDetail.getObjectId(),
                    orderDetail.getUsername(),
                    orderDetail.getPhone(),
                    "" + orderDetail.getAmount(),
                    "" + orderDetail.getActualPay(), orderId);
        }
        // pay ways: 0 balance, 1 WeChat, 2 Alipay, 3 UnionPay, 4 PayPal
        switch (payWay) {
            // The pay button stays disabled until the response arrives, which blocks a second
            // request. Alipay and WeChat get the "from"="APP" parameter; UnionPay and PayPal do
            // not.
            case 2:
                tvPay.setEnabled(false);
                params.put("from", "APP");
                payModule.payWithAli(params, new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> response) {
                        super.result(response);
                        if (response.getCode() == BaseJson.CODE_OK) {
                            // For Alipay the data is the signed order string, passed unchanged to
                            // AliHelper.
                            String orderInfo = (String) response.getData();
                            AliHelper.pay(OrderDetailActivity.this.getActivity(), orderInfo);
                        }
                        tvPay.setEnabled(true);
                    }
                });
                break;
            case 1:
                tvPay.setEnabled(false);
                params.put("from", "APP");
                payModule.payWithWeChat(params, new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> response) {
                        super.result(response);
                        if (response.getCode() == BaseJson.CODE_OK) {
                            // The WeChat data map must contain these five keys with String values,
                            // or the casts fail.
                            Map data = (Map) response.getData();
                            WxPayHelper.pay((String) data.get("partnerid"),
                                    (String) data.get("prepayid"),
                                    (String) data.get("timestamp"),
                                    (String) data.get("noncestr"),
                                    (String) data.get("sign"));
                        }
                        tvPay.setEnabled(true);
                    }
                });
                break;
            case 3:
                tvPay.setEnabled(false);
                payModule.unionCreateOrder(params, new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> response) {
                        super.result(response);
                        if (response.getCode() == BaseJson.CODE_OK) {
                            // The order id in the values map arrives as a Double and is narrowed
                            // with longValue. For example, 1234.0 becomes 1234.
                            payOrderId = ((Double) response.getValues().get("orderId")).longValue();
                            Router.openUnionWebPayActivity(getContext(), payOrderId);
                        }
                        ToastUtil.showShort(getContext(), response.getMessage());
                        tvPay.setEnabled(true);
                    }
                });
                break;
            case 4:
                tvPay.setEnabled(false);
                // The data string is passed directly to the PayPal web page opener.
                payModule.paypalCreateOrder(params, new BaseObserver<BaseJson<String, Object, Object>>() {
                    @Override
                    public void result(BaseJson<String, Object, Object> json) {
                        if (json.getCode() == BaseJson.CODE_OK) {
                            Router.openPaypalWebPayActivity(getContext(), json.getData());
                        }
                        ToastUtil.showShort(getContext(), json.getMessage());
                        tvPay.setEnabled(true);
                    }
                });
                break;
            case 0:
                // Balance payment asks for the pay password first and only calls the server from
                // the dialog's confirm callback. The button is not disabled for this path.
                PayPasswordDialog dialog = new PayPasswordDialog();

                dialog.setPrice("" + orderDetail.getActualPay());
                dialog.setOnPasswordConfirmListener(new PayPasswordDialog.OnPasswordConfirmListener() {
                    @Override
                    public void onConfirm(String psd) {
                        payModule.balancePay("" + orderId, psd,
                                new BaseObserver<BaseJson<Object, Object, Map>>() {
                                    @Override
                                    public void result(BaseJson<Object, Object, Map> response) {
                                        super.result(response);
                                        // Balance payment completes at once, so success opens the
                                        // result screen, closes this one and refreshes the order
                                        // tabs here rather than waiting for an event.
                                        if (response.getCode() == BaseJson.CODE_OK) {
                                            openPayResult(OrderDetailActivity.this.orderId);
                                            finish();
                                            RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER_TAB);
                                        }
                                        ToastUtil.showShort(getContext(), response.getMessage());
                                    }
                                });
                    }
                });
                dialog.show(getSupportFragmentManager(), "");

                break;
        }

    }

    /**
     * Chooses the result-screen type from the server's order type. A course with a non-null
     * collage id counts as a group course, and an unknown type keeps the course default. The
     * parameter hides the field of the same name, so callers decide which id is shown.
     */
    private void openPayResult(Long orderId) {
        // result types: 0 course, 1 course group, 2 activity, 3 product
        int type = PayResultActivity.TYPE_COURSE;
        if ("COURSE".equals(orderDetail.getType())) {
            if (orderDetail.getCollageId() != null) {
                type = PayResultActivity.TYPE_COURSE_GROUP;
            }
        } else if ("PRODUCT".equals(orderDetail.getType())) {
            type = PayResultActivity.TYPE_PRODUCT;
        } else if ("ACTIVITY".equals(orderDetail.getType())) {
            type = PayResultActivity.TYPE_ACTIVITY;
        }
        Router.openPayResultActivity(getContext(), type, orderId);
    }

    /**
     * Called for the support image set in onCreate. It dials the order's contact phone when one is
     * loaded and non-empty, and otherwise starts a call intent for a fixed number.
     */
    @Override
    public void onFunctionClick() {
        super.onFunctionClick();
        if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getContactPhone())) {
            Router.openDialActivity(getContext(), orderDetail.getContactPhone());
        } else {
            Intent intent = IntentUtils.getToCallIntent("000-00000000");
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread because it starts an activity. Only a successful payment opens
     * the result screen, and unlike the RefreshViewHelper path this screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AfterPayEvent event) {
        if (event.isSuccess()) {
            openPayResult(orderId);
        }
    }

}
