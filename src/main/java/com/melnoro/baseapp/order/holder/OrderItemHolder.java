/*
 * Fills one order row from an Order: order number, state, cover image, name, price, and a
 * description and total that depend on the order type.
 */
package com.melnoro.baseapp.order.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.order.entity.Order;

public class OrderItemHolder extends BaseViewHolder<Order> {
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    public OrderItemHolder(View parent) {
        // Inflates the row into the parent without attaching it; the parent has to be a ViewGroup
        // or the cast fails.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_holder_order_item, (ViewGroup) parent, false));
    }

    @Override
    public void setData(Order data) {
        super.setData(data);
        tvOrderNum.setText("订单编号：" + data.getOrderNo());
        tvState.setText(data.getStatus());
        // A non-empty refund status replaces the order status in the state label.
        if (!TextUtils.isEmpty(data.getRefundStatus())){
            tvState.setText(data.getRefundStatus());
        }
        ImageLoader.loadSquare(imgCover, data.getPic(), 0);
        tvName.setText(data.getGoodsName());
        tvPrice.setText("¥ " + data.getActualPay());
        tvTotalPrice.setText("共计：¥" + data.getActualPay());
        // The price label and the default total both show actualPay; only ACTIVITY rows multiply
        // it by amount. Types other than these three leave tvDesc unchanged.
        switch (data.getType()) {
            case "COURSE":
                // An order quantity of 1 reads as buying alone; otherwise the text shows how many
                // people have joined the group course, e.g. a current quantity of 3 gives "3人拼课".
                if (data.getOrderQuantity() == 1) {
                    tvDesc.setText("单独购买");
                } else {
                    tvDesc.setText(data.getCurrentQuantity() + "人拼课");
                }
                break;
            case "ACTIVITY":
                tvDesc.setText("");
                // For an ACTIVITY, actualPay 25 and amount 2 show a total of 50.
                tvTotalPrice.setText("共计：¥" + data.getActualPay() * data.getAmount());
                break;
            case "PRODUCT":
                tvDesc.setText(data.getGoodsSpecification());
                break;
        }
    }


}
