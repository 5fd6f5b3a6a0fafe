/*
 * Shows one income/expense record in detail. onCreate reads the IncomeExpendStatement passed under
 * the "data" extra, then getData asks OrderModule for the full detail by the record's id and fills
 * the labels from the reply. Nothing is requested when no record was passed.
 */
package com.melnoro.baseapp.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.melnoro.baseapp.personal.entity.IncomeExpendStatement;
import com.melnoro.baseapp.personal.entity.IncomeExpendStatementDetail;

import java.util.Map;

/**
 * 收支明细详情
 */
public class IncomeExpendStatementDetailActivity extends BaseMCVActivity {
    @BindView(R.id.tv_statement_title)
    TextView tvStatementTitle;
    @BindView(R.id.tv_price_label)
    TextView tvPriceLabel;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_state_label)
    TextView tvStateLabel;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_order_label)
    TextView tvOrderLabel;
    @BindView(R.id.tv_receiver_name)
    TextView tvReceiverName;
    @BindView(R.id.tv_time_label)
    TextView tvTimeLabel;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pay_way_label)
    TextView tvPayWayLabel;
    @BindView(R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_receiver_name_label)
    TextView tvReceiverNameLabel;
    /**
     * Set by getIntentData; only its id is used, to fetch the detail.
     */
    IncomeExpendStatement incomeExpendStatement;
    OrderModule orderModule =new OrderModuleImpl();
    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_income_expend_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        this.setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        // The intent must be read first, because getData uses the record it sets.
        getIntentData();
        getData();
    }
    private void getIntentData(){
        Intent intent=getIntent();
        if(intent!=null){
            incomeExpendStatement=(IncomeExpendStatement)intent.getSerializableExtra("data");
        }
    }
    private void getData(){
        if(incomeExpendStatement==null)return;
        // The id is sent in its string form, and the second argument as null.
        orderModule.orderSubDetail(incomeExpendStatement.getId()+"", null, new BaseObserver<BaseJson<IncomeExpendStatementDetail,Object,Map>>(){
            @Override
            public void result(BaseJson<IncomeExpendStatementDetail, Object, Map> json) {
                super.result(json);
                if(json.getCode()==BaseJson.CODE_OK){
                    IncomeExpendStatementDetail detail=json.getData();
                    // The type goes in 【】 brackets ahead of the content: type A and content B give
                    // "【A】B".
                    tvStatementTitle.setText("【"+detail.getType()+"】"+detail.getContent());
                    // Only a flow type of exactly "收入" gets a plus sign and the teal colour; any
                    // other value shows a minus in dark grey, so an income of 12.50 reads
                    // "+12.50".
                    String sign="-";
                    if("收入".equals(detail.getFlowType())){
                        sign="+";
                        tvPrice.setTextColor(Color.parseColor("#2BB7C7"));
                    }else{
                        tvPrice.setTextColor(Color.parseColor("#3A3A3A"));
                    }
                    tvPrice.setText(sign+detail.getPrice());
                    // The state label is always "成功", whatever the reply holds.
                    tvState.setText("成功");
                    tvReceiverName.setText(detail.getPayee());
                    tvTime.setText(detail.getTime());
                    tvPayWay.setText(detail.getPayType());
                    // The account row shows the order number from the detail.
                    tvAccount.setText(detail.getOrderNo());
                }
                // The server's message is toasted on success and failure alike.
                ToastUtil.showShort(getContext(),json.getMessage());
            }
        });
    }
}
