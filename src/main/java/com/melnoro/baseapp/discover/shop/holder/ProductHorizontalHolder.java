/*
 * Binds one Product into a horizontal row inflated from its own layout, with an optional thin grey
 * divider. The constructor builds the divider once and strikes through the old-price text. setData
 * runs for each bound product: it detaches the divider, reattaches it where the product asks, then
 * fills the image, name, prices and sales.
 */
package com.melnoro.baseapp.discover.shop.holder;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.discover.shop.entity.Product;

public class ProductHorizontalHolder extends BaseViewHolder<Product> {
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_new_price)
    TextView tvNewPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_sales)
    TextView tvSales;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    View divider;

    public ProductHorizontalHolder(View itemView) {
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.discover_shop_holder_product_horizontal, (ViewGroup) itemView, false));
        divider = new View(itemView.getContext());
        divider.setBackgroundColor(Color.parseColor("#C6C6C6"));

        // The divider spans the screen width less 40dp and is 1dp high, so the 20dp left margin
        // leaves equal 20dp gaps on a full-width row.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(itemView.getContext()) - DensityUtil.dpToPx(itemView.getContext(), 40), DensityUtil.dpToPx(itemView.getContext(), 1));
        params.leftMargin = DensityUtil.dpToPx(itemView.getContext(), 20);
        divider.setLayoutParams(params);
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void setData(Product product) {
        super.setData(product);
        // The holder is reused, so the divider is detached first: adding a view that already has a
        // parent throws, and a row that needs no divider would otherwise keep the old one.
        rlRoot.removeView(divider);
        // Direction 0 means no divider. Direction 1 drops the BELOW rule so the divider sits at
        // the top of the row. Any other value places it under the cover image.
        if (product.getDividerDirection() != 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            if (product.getDividerDirection() == 1) {
                layoutParams.removeRule(RelativeLayout.BELOW);
            } else {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.img_cover);
            }
            rlRoot.addView(divider);
        }

        ImageLoader.loadSquare(imgCover, product.getPic(), 8);
        tvName.setText(product.getName());
        // A discount of exactly zero counts as none. For example, discount 9.9 with price 15.0
        // shows "¥ 9.9" and a struck "¥ 15.0", while discount 0 shows only "¥ 15.0".
        if (product.getDiscountPrice() != 0D) {
            tvNewPrice.setText("¥ " + product.getDiscountPrice());
            tvOldPrice.setText("¥ " + product.getPrice());
        } else {
            tvOldPrice.setText("");
            tvNewPrice.setText("¥ " + product.getPrice());
        }
        tvSales.setText("销量" + product.getSales());

    }

}
