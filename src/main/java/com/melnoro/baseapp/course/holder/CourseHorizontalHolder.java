/*
 * Binds a Course to a horizontal list row, inflating the row layout against the parent passed in
 * as convertView. The constructor builds one gray 1dp divider per holder, sized to the screen
 * width minus 40dp with a 20dp left margin. On each bind, setData detaches that divider and
 * re-adds it only when the course asks for one, placing it at the top or below the cover. It then
 * picks which price or bought labels to show and fills the author, title, learner or lesson count,
 * prices and cover.
 */
package com.melnoro.baseapp.course.holder;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.melnoro.baseapp.course.entity.Course;

public class CourseHorizontalHolder extends BaseViewHolder<Course> {
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_new_price)
    TextView tvNewPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.tv_bought)
    TextView tvBought;

    /**
     * Holds the single divider view; setData detaches it and may re-add it on every bind, so each
     * row holds at most one copy.
     */
    View divider;

    public CourseHorizontalHolder(View convertView) {
        super(LayoutInflater.from(convertView.getContext()).inflate(R.layout.main_holder_course_horizontal, (ViewGroup) convertView, false));

        divider = new View(convertView.getContext());
        divider.setBackgroundColor(Color.parseColor("#C6C6C6"));

        // Example: on a 1080px-wide screen at density 3, the divider is 1080 - 120 = 960px wide
        // and 3px tall. With the 60px left margin this leaves 60px on each side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(convertView.getContext()) - DensityUtil.dpToPx(convertView.getContext(), 40), DensityUtil.dpToPx(convertView.getContext(), 1));
        layoutParams.leftMargin = DensityUtil.dpToPx(convertView.getContext(), 20);
        divider.setLayoutParams(layoutParams);


    }

    @Override
    public void setData(Course data) {
        super.setData(data);


        // Strike-through is added to the old price's paint flags, which keep anti-aliasing.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The divider is removed before any re-add, because addView throws when a view already has
        // a parent. A rebound, recycled row would otherwise fail.
        if (divider != null)
            ((ViewGroup) itemView).removeView(divider);

        // 0: no divider, 1: divider on top, 2: divider below the cover
        switch (data.getDividerDirection()) {
            case 0:
                break;
            // The same LayoutParams object persists across binds, so an earlier case 2 may have
            // left a BELOW rule. Clearing it puts the divider back at the parent's top.
            case 1:
                ((RelativeLayout.LayoutParams) divider.getLayoutParams()).removeRule(RelativeLayout.BELOW);
                break;
            case 2:
                ((RelativeLayout.LayoutParams) divider.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.img_cover);
                break;
        }

        // Any nonzero direction re-adds the divider. A value other than 1 or 2 keeps whatever rule
        // the params last held.
        if (data.getDividerDirection() != 0) {
            ((ViewGroup) itemView).addView(divider);
        }

        if ("YES".equals(data.getIsBuy())) {

        }
        // Rows flagged as the user's own list show no price or bought label at all.
        if (!data.isSelfList()) {
            if ("YES".equals(data.getIsBuy())) {
                tvBought.setVisibility(View.VISIBLE);
                tvOldPrice.setVisibility(View.GONE);
                tvNewPrice.setVisibility(View.GONE);
            } else {
                tvBought.setVisibility(View.GONE);
                tvOldPrice.setVisibility(View.VISIBLE);
                tvNewPrice.setVisibility(View.VISIBLE);

                // For unbought rows, the new price always shows, and the struck-through old price
                // shows only when the course is discounted.
                if (data.isDiscount()) {
                    tvOldPrice.setVisibility(View.VISIBLE);
                } else {
                    tvOldPrice.setVisibility(View.GONE);
                }
            }
        } else {
            tvBought.setVisibility(View.GONE);
            tvOldPrice.setVisibility(View.GONE);
            tvNewPrice.setVisibility(View.GONE);
        }


        tvAuthor.setText(data.getTeacher());
        tvName.setText(data.getTitle());

        // The title wins, and the name is used only when the title is null or empty.
        if (TextUtils.isEmpty(data.getTitle())) {
            tvName.setText(data.getName());
        }

        // Zero sales shows the lesson count instead, e.g. 12 gives "12课时", while 35 sales gives
        // "35人学习".
        if (data.getSales() == 0)
            tvPeople.setText(data.getCoursewareAmount() + "课时");
        else
            tvPeople.setText(data.getSales() + "人学习");


        tvNewPrice.setText("¥ " + data.getDiscountPrice());
        tvOldPrice.setText("¥ " + data.getOriginalPrice());

        ImageLoader.loadRectangle(imgCover, data.getPic(), 8);
    }
}
