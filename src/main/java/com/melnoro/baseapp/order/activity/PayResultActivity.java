/*
 * Shows the result page for a paid order and fills it from the order's details. onCreate reads the
 * order type and id from the intent and inflates one hint stub per type, then requests the order
 * detail asynchronously. The reply fills the shared views, and the type decides the extra fields.
 * The loaded orderDetail is shared with the click handlers, which do nothing or fall back to a
 * fixed number while it is still null.
 */
package com.melnoro.baseapp.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.IntentUtils;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.order.OrderModule;
import com.melnoro.baseapp.module.order.OrderModuleImpl;
import com.melnoro.baseapp.order.entity.OrderDetail;

/**
 * 订单付款结果页面
 */
public class PayResultActivity extends BaseMCVActivity {

    /**
     * Order types passed in the "type" extra. Each one picks which hint ViewStub is inflated and
     * how the count, total and delivery fields are filled.
     */
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_COURSE_GROUP = 1;
    public static final int TYPE_ACTIVITY = 2;
    public static final int TYPE_PRODUCT = 3;

    /**
     * Read once in getIntentData and checked again in the detail callback, so the stub that was
     * inflated and the fields that are filled always match.
     */
    int type;

    Long orderId;
    /**
     * Null until the detail request succeeds. Handlers that need it must check for null first.
     */
    OrderDetail orderDetail;

    OrderModule orderModule = new OrderModuleImpl();

    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_logistics)
    TextView tvLogistics;
    @BindView(R.id.tv_real_pay)
    TextView tvRealPay;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_order_property)
    TextView tvOrderProperty;
    @BindView(R.id.vs_course_hint)
    ViewStub vsCourseHint;
    @BindView(R.id.vs_activity_hint)
    ViewStub vsActivityHint;
    @BindView(R.id.vs_product_hint)
    ViewStub vsProductHint;
    @BindView(R.id.vs_group_hint)
    ViewStub vsGroupHint;
    @BindView(R.id.fl_contact_services)
    FrameLayout flContactServices;
    @BindView(R.id.v_divier)
    View vDivier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setFunctionText("我的订单");
        // Must run before getData, because getData reads orderId and its callback reads type, both
        // of which are set here.
        getIntentData();
        getData();
    }

    void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to TYPE_COURSE. A value outside 0 to 3 matches no case,
            // so no hint stub is inflated.
            type = intent.getIntExtra("type", PayResultActivity.TYPE_COURSE);
            orderId = (Long) intent.getSerializableExtra("orderId");
            switch (type) {
                case PayResultActivity.TYPE_COURSE:
                    vsCourseHint.inflate();
                    // tv_to_learn exists in the hierarchy only after the course stub is inflated
                    // on the line above, so this lookup must come after inflate().
                    findViewById(R.id.tv_to_learn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 订单详情尚未加载完成
                            if (orderDetail == null) {
                                return;
                            }
                            // Only the id is set on this new Course. That is all this call gives
                            // Router to open the course detail page.
                            Course course = new Course();
                            course.setId(orderDetail.getObjectId());
                            Router.openCourseDetailActivity(getContext(), course);
                        }
                    });
                    break;
                case PayResultActivity.TYPE_COURSE_GROUP:
                    vsGroupHint.inflate();
                    break;
                case PayResultActivity.TYPE_ACTIVITY:
                    vsActivityHint.inflate();
                    break;
                case PayResultActivity.TYPE_PRODUCT:
                    vsProductHint.inflate();
                    break;
            }
        }
    }


    private void getData() {
        // The Long id is turned into text for the request by string concatenation.
        orderModule.orderDetail(orderId+"", new BaseObserver<BaseJson<OrderDetail, Object, Object>>() {
            @Override
            public void result(BaseJson<OrderDetail, Object, Object> response) {
                super.result(response);
                // Only a CODE_OK reply fills the page. Any other code leaves the layout's default
                // texts in place.
                if (response.getCode() == BaseJson.CODE_OK) {
                    orderDetail = response.getData();
                    ImageLoader.loadSquare(imgCover, orderDetail.getPic() + "", 0);
                    tvTitle.setText(orderDetail.getGoodsName());
                    tvDes.setText(orderDetail.getGoodsSpecification());
                    tvPrice.setText("¥ " + orderDetail.getActualPay());
                    tvLogistics.setText("运输方式: " + orderDetail.getDeliveryType());
                    tvRealPay.setText("实付款：¥ " + orderDetail.getActualPay());
                    tvOrderNum.setText("订单编号：" + orderDetail.getOrderNo());
                    tvOrderTime.setText("订单时间：" + orderDetail.getCreateTime());
                    tvOrderType.setText("订单类型：" + orderDetail.getOrderTypeConverter());
                    tvOrderProperty.setText("");
                    // For activity orders the count is the amount, and the paid total is the price
                    // times the amount. For example, 50 with an amount of 3 shows 150. The
                    // recipient, phone and headcount views are looked up by id here instead of
                    // being bound at creation.
                    if (type == TYPE_ACTIVITY) {
                        tvCount.setText("x"+orderDetail.getAmount());
                        tvRealPay.setText("实付款：¥ " + orderDetail.getActualPay() * orderDetail.getAmount());
                        tvLogistics.setText("运输方式: 无");
                        ((TextView)findViewById(R.id.tv_person_name)).setText("收件人："+ orderDetail.getUsername());
                        ((TextView)findViewById(R.id.tv_phone)).setText("电话："+ orderDetail.getPhone());
                        ((TextView)findViewById(R.id.tv_people_count)).setText("报名人数："+ orderDetail.getAmount());
                    }else if (type == TYPE_PRODUCT) {
                        // Product orders always show a count of one, the recipient and address,
                        // and a fixed carrier name in place of the order's delivery type.
                        tvCount.setText("x1");
                        ((TextView)findViewById(R.id.tv_person_name)).setText("收件人："+ orderDetail.getUsername());
                        ((TextView)findViewById(R.id.tv_phone)).setText("电话："+ orderDetail.getPhone());
                        ((TextView)findViewById(R.id.tv_address)).setText("收货地址："+ orderDetail.getAdress());
                        tvLogistics.setText("运输方式: 顺丰速运");
                    }else {
                        // Course and course-group orders show a count of one and keep the fields
                        // set above.
                        tvCount.setText("x1");
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_pay_result;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public void onFunctionClick() {
        super.onFunctionClick();
        // The action-bar button labelled in onCreate opens the order list. finish() removes this
        // page, so Back does not return to it.
        Router.openOrderListActivity(getContext());
        finish();
    }


    /**
     * 联系客服
     */
    @OnClick(R.id.fl_contact_services)
    public void onViewClicked() {
        // The order's own contact phone is used only once the detail has loaded and the number is
        // non-empty. Otherwise a call intent with a fixed number is started.
        if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getContactPhone())) {
            Router.openDialActivity(getContext(), orderDetail.getContactPhone());
        } else {
            startActivity(IntentUtils.getToCallIntent("020-12345678"));
        }
    }
}
