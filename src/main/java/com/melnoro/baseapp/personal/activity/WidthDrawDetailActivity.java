/*
 * Shows one withdrawal's amount, fee, payout method and progress steps. onCreate reads the record
 * id from the "id" extra first, then requests the "WITHDRAW" sub-detail for that id, so the two
 * calls must stay in that order. While the status equals "处理中", the steps keep their layout state.
 * Any other status greys step 2 and highlights step 3, and the text for step 3 depends on whether
 * the status equals "同意".
 */
package com.melnoro.baseapp.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.order.OrderModule;
import com.melnoro.baseapp.module.order.OrderModuleImpl;
import com.melnoro.baseapp.personal.entity.IncomeExpendStatementDetail;

import java.util.Map;

public class WidthDrawDetailActivity extends BaseMCVActivity {
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.tv_money_label)
    TextView tvMoneyLabel;
    @BindView(R.id.tv_fee_label)
    TextView tvFeeLabel;
    @BindView(R.id.tv_pay_way_label)
    TextView tvPayWayLabel;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(R.id.img_step2)
    ImageView imgStep2;
    @BindView(R.id.tv_step2)
    TextView tvStep2;
    @BindView(R.id.img_step3)
    ImageView imgStep3;
    @BindView(R.id.tv_step3)
    TextView tvStep3;
    /**
     * Boxed, so a missing intent leaves it null, and the request then sends the text "null".
     */
    Long id;

    OrderModule orderModule = new OrderModuleImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);

        getIntentData();
        getOrderDetail();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is cast to Long, so the sender must store a long value under "id".
            id = (Long) intent.getSerializableExtra("id");
        }
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_width_draw_detail;
    }

    private void getOrderDetail() {
        // The id is sent as text; id + "" turns 1024 into "1024".
        orderModule.orderSubDetail(id + "", "WITHDRAW", new BaseObserver<BaseJson<IncomeExpendStatementDetail, Object, Map>>() {
            @Override
            public void result(BaseJson<IncomeExpendStatementDetail, Object, Map> result) {
                super.result(result);
                if (result.getCode() == BaseJson.CODE_OK) {
                    IncomeExpendStatementDetail data = result.getData();
                    // Any status other than "处理中" counts as finished: the step images swap to the
                    // progress drawables and the emphasis colour moves from step 2 to step 3.
                    if (!"处理中".equals(data.getStatus())) {
                        imgStep2.setImageDrawable(getResources().getDrawable(R.drawable.progress_bg_1));
                        imgStep3.setImageDrawable(getResources().getDrawable(R.drawable.progress_bg_2));
                        tvStep2.setTextColor(Color.parseColor("#ffc0c0c0"));
                        tvStep3.setTextColor(Color.parseColor("#ff3a3a3a"));
                        // Only "同意" gets the success text; every other finished status shows the
                        // rejection text.
                        if ("同意".equals(data.getStatus())) {
                            tvStep3.setText("到账成功");
                        } else {
                            tvStep3.setText("拒接提现");
                        }
                    }

                    tvFee.setText("¥ " + data.getServiceChargePrice());
                    tvMoney.setText("¥ " + data.getPrice());
                    // The method line joins the pay type and order number with a single space.
                    tvPayWay.setText(data.getPayType() + " " + data.getOrderNo());
                }
                ToastUtil.showShort(getContext(), result.getMessage());
            }
        });
    }
}
