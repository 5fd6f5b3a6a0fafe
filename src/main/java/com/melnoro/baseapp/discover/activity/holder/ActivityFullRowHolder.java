/*
 * Builds one full-width activity card: the constructor inflates the row layout and sizes the cover
 * to the screen width, and setData fills the cover image, name, sign-up time, head count and price
 * from an Activity.
 */
package com.melnoro.baseapp.discover.activity.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.discover.activity.entity.Activity;

public class ActivityFullRowHolder extends BaseViewHolder<Activity> {

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_end_time_label)
    TextView tvEndTimeLabel;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_people_label)
    TextView tvPeopleLabel;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_cover)
    ImageView imgCover;

    public ActivityFullRowHolder(View parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_activity_holder_full_row, (ViewGroup) parent, false));
        // Width comes from the screen, not the parent, e.g. a 1080px screen gives a 1080x432 cover
        // (1080*134/335, integer division).
        int screenWidth = ScreenUtils.getScreenWidth(parent.getContext());
        // cover keeps a 335:134 aspect ratio at full screen width
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 134 / 335);
        imgCover.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(Activity activity) {
        super.setData(activity);
        ImageLoader.loadRectangle(imgCover, activity.getPic(), 8);

        tvName.setText(activity.getName());
        // Only the text before the first space is kept, which drops a time-of-day part when the
        // value has one.
        tvEndTime.setText(activity.getSignUpTime().split(" ")[0]);
        // Concatenating with an empty string hands TextView a String built from the amount.
        tvPeople.setText("" + activity.getAmount());
        tvPrice.setText("¥ " + activity.getPrice());

    }
}
