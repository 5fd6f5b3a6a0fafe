/*
 * Renders one withdrawal method option: a checked or unchecked mark from the selection flag, a
 * brand icon chosen by type code, the method's name and its account.
 */
package com.melnoro.baseapp.personal.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.personal.entity.PayWay;

public class WidthDrawWayHolder extends BaseViewHolder<PayWay> {

    @BindView(R.id.img_sel)
    ImageView imgSel;

    @BindView(R.id.img_icon)
    ImageView imgIcon;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_number)
    TextView tvNumber;

    public WidthDrawWayHolder(View itemView) {
        // itemView serves as the inflation parent and must be a ViewGroup; the row layout is
        // inflated without being attached to it.
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.personal_holder_width_draw_way,
                (ViewGroup) itemView,
                false));
    }

    @Override
    public void setData(PayWay data) {
        super.setData(data);
        // Both branches set an image, so a recycled holder always shows the current item's
        // selection and never the previous item's.
        if(data.isSel()){
            imgSel.setImageDrawable(itemView.getResources().getDrawable(R.mipmap.check_sel));
        }else{
            imgSel.setImageDrawable(itemView.getResources().getDrawable(R.mipmap.check_nor));
        }
        // The type must not be null, because switching on a null String throws
        // NullPointerException. Unknown codes clear the icon so that a recycled row does not keep
        // an earlier brand icon.
        switch (data.getType()){
            case "WEPAY":
                imgIcon.setImageDrawable(itemView.getResources().getDrawable(R.mipmap.pay_icon_weixin_n));
                break;
            case "ALIPAY":
                imgIcon.setImageDrawable(itemView.getResources().getDrawable(R.mipmap.ali));
                break;
            default:
                imgIcon.setImageDrawable(null);
                break;
        }
        tvName.setText(data.getName());
        tvNumber.setText(data.getAccount());
    }

}
