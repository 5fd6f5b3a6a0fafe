/*
 * Renders one income or expense ledger row as a title of the form 【type】name, a signed price
 * coloured by flow direction, and the creation time cut down to its day.
 */
package com.melnoro.baseapp.personal.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.personal.entity.IncomeExpendStatement;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class IncomeExpendStatementHolder extends BaseViewHolder<IncomeExpendStatement> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_date)
    TextView tvDate;

    public IncomeExpendStatementHolder(View itemView) {
        // itemView is used as the parent for inflation, so it must be a ViewGroup; passing false
        // inflates the row layout without attaching it to that parent.
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.personal_holder_income_expend_statement,
                (ViewGroup) itemView,
                false));
    }

    @Override
    public void setData(IncomeExpendStatement data) {
        super.setData(data);
        tvTitle.setText("【" + data.getType() + "】" + data.getName());
        String sign = "-";
        // Only a flow type of exactly 收入 gets a plus sign and the teal colour; any other value,
        // null included, is shown with a minus sign in dark grey.
        if("收入".equals(data.getFlowType())){
            tvPrice.setTextColor(Color.parseColor("#2BB7C7"));
            sign = "+";
        }else{
            tvPrice.setTextColor(Color.parseColor("#3A3A3A"));
        }
        tvPrice.setText(sign+data.getPrice());
        // Both formats use the default time zone, so the day is unchanged, and the pattern drops
        // leading zeros from month and day. If parsing fails, the date view keeps its previous
        // text.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-M-d");
        SimpleDateFormat createTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            tvDate.setText(dayFormat.format(createTimeFormat.parse(data.getCreateTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
