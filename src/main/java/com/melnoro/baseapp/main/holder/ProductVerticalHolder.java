/*
 * Displays one product cell of the two-column grid. The constructor fixes a square cover from the
 * screen width and strikes through the old-price text, and setData fills in name, prices and sales
 * and picks the left margin from the product's left flag.
 */
package com.melnoro.baseapp.main.holder;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.discover.shop.entity.Product;

public class ProductVerticalHolder extends BaseViewHolder<Product> {
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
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

    public ProductVerticalHolder(View itemView) {
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.main_holder_product_vertical, (ViewGroup) itemView, false));

        //注意！Recycle要用它的布局的LayoutParams
        int w = (ScreenUtils.getScreenWidth(itemView.getContext()) - DensityUtil.dpToPx(itemView.getContext(), 56)) / 2;
        // Uses the same width formula as the article cells; the root params use the grid's type
        // because setData casts them back.
        GridLayoutManager.LayoutParams rootLayoutParams = new GridLayoutManager.LayoutParams(new LinearLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT));
        rootLayoutParams.bottomMargin = DensityUtil.dpToPx(itemView.getContext(), 22);
        rlRoot.setLayoutParams(rootLayoutParams);

        RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(w, w);
        imgCover.setLayoutParams(coverLayoutParams);

        // The strike-through is set once here, so it applies whether or not the old price is later
        // blank.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void setData(Product data) {
        super.setData(data);
        GridLayoutManager.LayoutParams rootLayoutParams = (GridLayoutManager.LayoutParams) rlRoot.getLayoutParams();
        if (data.isLeft()) {
            rootLayoutParams.leftMargin = DensityUtil.dpToPx(itemView.getContext(), 20);
        } else {
            rootLayoutParams.leftMargin = DensityUtil.dpToPx(itemView.getContext(), 8);
        }

        ImageLoader.loadSquare(imgCover, data.getPic(), 8);

        tvName.setText(data.getName());

        // The base price is price when non-zero, else originalPrice when non-zero, else "0".
        String oldPrice = "0";
        if (data.getOriginalPrice()!=0) {
            oldPrice = data.getOriginalPrice()+"";
        }
        if (data.getPrice()!=0) {
            oldPrice = data.getPrice()+"";
        }

        // With a discount, the discount becomes the new price and the base price is shown struck
        // through; otherwise the old-price text is cleared and the base price is shown as the new
        // price. For example, originalPrice 99, price 79 and discountPrice 59 show "¥ 59" over a
        // struck "¥ 79"; with discountPrice 0 it shows "¥ 79" alone.
        if (data.getDiscountPrice()!=0) {
            tvNewPrice.setText("¥ "+data.getDiscountPrice());
            tvOldPrice.setText("¥ "+oldPrice);
        } else {
            tvOldPrice.setText("");
            tvNewPrice.setText("¥ "+oldPrice);
        }

        tvSales.setText("销量"+data.getSales());
    }
}
