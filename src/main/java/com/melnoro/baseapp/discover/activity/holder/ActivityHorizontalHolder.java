/*
 * Binds an Activity into a horizontal row with two modes chosen by isInMyList: a personal-list
 * mode showing a computed status label and hiding the new price, and a browse mode showing head
 * count and price. The constructor builds a 1dp grey divider that is not yet attached. Each
 * setData detaches it and, based on getDividerDirection, re-attaches it at the row top or below
 * the cover, or leaves it off for 0.
 */
package com.melnoro.baseapp.discover.activity.holder;

import android.graphics.Color;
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
import com.melnoro.baseapp.discover.activity.entity.Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ActivityHorizontalHolder extends BaseViewHolder<Activity> {
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_end_time_label)
    TextView tvEndTimeLabel;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_new_price)
    TextView tvNewPrice;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    /**
     * Created once per holder in code rather than inflated, then moved in and out of rlRoot on
     * every bind.
     */
    View divider;
    public ActivityHorizontalHolder(View parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_activity_holder_activity_horizontal, (ViewGroup) parent, false));
        divider = new View(parent.getContext());
        divider.setBackgroundColor(Color.parseColor("#C6C6C6"));
        // Width is the screen width minus 40dp with a 20dp left margin, leaving 20dp on each side;
        // e.g. at 3x density on a 1080px screen it is 960px wide with a 60px margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(parent.getContext()) - DensityUtil.dpToPx(parent.getContext(), 40),
                DensityUtil.dpToPx(parent.getContext(), 1));
        params.leftMargin = DensityUtil.dpToPx(parent.getContext(), 20);
        divider.setLayoutParams(params);
    }

    @Override
    public void setData(Activity data) {
        super.setData(data);
        // Detaching first matters because a recycled holder may still hold the divider, and
        // addView on a view that already has a parent throws IllegalStateException; removing a
        // view that is not a child does nothing.
        rlRoot.removeView(divider);
        if (data.getDividerDirection() != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            // Direction 1 clears the BELOW rule so the divider sits at the top of rlRoot, and any
            // other nonzero value puts it below the cover; the same params object is reused across
            // binds, so the rule is reset every time.
            if (data.getDividerDirection() == 1) {
                params.removeRule(RelativeLayout.BELOW);
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.img_cover);
            }
            rlRoot.addView(divider);
        }
        if (data.isInMyList()) {
            ImageLoader.loadRectangle(imgCover, data.getPic(), 8);
            tvName.setText(data.getTitle());
            if (TextUtils.isEmpty(data.getEndTime())) {
                tvEndTime.setText("");
            } else {
                tvEndTime.setText(data.getEndTime().split(" ")[0]);
            }
            // The times must match this pattern. On a ParseException the status label keeps
            // whatever text and color it had before. Past the start time, the label is 报名中
            // until the sign-up time, then 进行中 until the end time, and 已结束 after it.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                String status;
                // Before the start time the label reads 已预约 in grey. Times are parsed only as the
                // chain needs them: the start time always, the sign-up time once the start has
                // passed, and the end time once sign-up has closed.
                if (System.currentTimeMillis() < sdf.parse(data.getStartTime()).getTime()) {
                    status = "已预约";
                    tvPeople.setTextColor(Color.parseColor("#888888"));
                } else if (System.currentTimeMillis() < sdf.parse(data.getSignUpTime()).getTime()) {
                    status = "报名中";
                    tvPeople.setTextColor(Color.parseColor("#888888"));
                } else if (System.currentTimeMillis() > sdf.parse(data.getEndTime()).getTime()) {
                    status = "已结束";
                    tvPeople.setTextColor(Color.parseColor("#C0C0C0"));
                } else {
                    status = "进行中";
                    tvPeople.setTextColor(Color.parseColor("#2EB7C6"));
                }
                tvPeople.setText(status);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvNewPrice.setVisibility(View.GONE);
        } else {
            ImageLoader.loadRectangle(imgCover, data.getPic(), 8);
            tvName.setText(data.getName());
            if (TextUtils.isEmpty(data.getEndTime())) {
                tvEndTime.setText("");
            } else {
                tvEndTime.setText(data.getEndTime().split(" ")[0]);
            }
            tvPeople.setText("报名人数:" + data.getAmount());
            tvNewPrice.setText("¥ " + data.getPrice());
        }
    }
}
