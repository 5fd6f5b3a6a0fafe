/*
 * Binds a SubCourse row, setting the name color and showing download, play and free-to-play
 * buttons according to the item's bought, courseware and free-to-play flags. Taps on those three
 * buttons go to an optional listener as an integer flag plus the bound item. The listener is
 * supplied from outside through its setter, and until one is set, taps are ignored.
 */
package com.melnoro.baseapp.course.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.glide.DateUtil;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.course.entity.SubCourse;

public class SubCourseHolder extends BaseViewHolder<SubCourse> {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.img_mask)
    ImageView imgMask;
    @BindView(R.id.fl_cover)
    FrameLayout flCover;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.tv_free_to_play)
    TextView tvFreeToPlay;
    @BindView(R.id.tv_down_load_courseware)
    TextView tvDownLoadCourseware;

    public SubCourseHolder(View convertView) {
        super(LayoutInflater.from(convertView.getContext()).inflate(R.layout.course_holder_sub_course, (ViewGroup) convertView, false));
    }

    /**
     * Optional callback; while it is null, onViewClicked returns immediately and button taps have
     * no effect.
     */
    OnSubCourseItemActionClickListener onSubCourseItemActionClickListener;

    public void setOnSubCourseItemActionClickListener(OnSubCourseItemActionClickListener onSubCourseItemActionClickListener) {
        this.onSubCourseItemActionClickListener = onSubCourseItemActionClickListener;
    }

    @Override
    public void setData(SubCourse data) {
        super.setData(data);

        // Bought lessons always show play and hide free-to-play, with a dark name. The download
        // button appears only when courseware exists.
        if (data.isBought()) {
            tvName.setTextColor(Color.parseColor("#3A3A3A"));

            if (data.isHaveCourseWare())
                tvDownLoadCourseware.setVisibility(View.VISIBLE);
            else
                tvDownLoadCourseware.setVisibility(View.GONE);

            tvPlay.setVisibility(View.VISIBLE);
            tvFreeToPlay.setVisibility(View.GONE);

        } else {
            // An unbought free item gets a dark name and the free-to-play button. Any other
            // unbought item gets a gray name and no action buttons at all.
            if (data.isFreeToPlay()) {
                tvName.setTextColor(Color.parseColor("#3A3A3A"));
                tvFreeToPlay.setVisibility(View.VISIBLE);
            } else {
                tvName.setTextColor(Color.parseColor("#C0C0C0"));
                tvFreeToPlay.setVisibility(View.GONE);
            }
            // Both buttons are hidden explicitly for unbought items, so a recycled row that last
            // showed a bought item does not keep them visible.
            tvDownLoadCourseware.setVisibility(View.GONE);
            tvPlay.setVisibility(View.GONE);
        }

        tvName.setText(data.getName());
        tvDuration.setText(DateUtil.getMs(data.getLength()));

        // The cover is loaded only when a URL is present; otherwise a recycled row's cover is cleared.
        if (!TextUtils.isEmpty(data.getCoverUrl()))
            ImageLoader.loadSquare(imgCover, data.getCoverUrl(), 4);
        else
            Glide.with(imgCover.getContext()).clear(imgCover);
    }


    /**
     * Maps each button to a flag: download is 0, free-to-play is 1 and play is 2. Listeners tell
     * actions apart only by this number, so any change here must be matched in every listener.
     */
    @OnClick({R.id.tv_down_load_courseware, R.id.tv_play, R.id.tv_free_to_play})
    public void onViewClicked(View view) {
        if (onSubCourseItemActionClickListener == null) return;
        switch (view.getId()) {
            case R.id.tv_down_load_courseware:
                onSubCourseItemActionClickListener.onAction(0, getData());
                break;
            case R.id.tv_play:
                onSubCourseItemActionClickListener.onAction(2, getData());
                break;
            case R.id.tv_free_to_play:
                onSubCourseItemActionClickListener.onAction(1, getData());
                break;
        }
    }

    /**
     * Callback contract: flag is 0, 1 or 2 as set in onViewClicked, and subCourse is the item from
     * getData() at tap time.
     */
    public interface OnSubCourseItemActionClickListener {
        void onAction(int flag, SubCourse subCourse);
    }
}
