/*
 * Screen that shows a HomeMyCourseFragment in its container below a visible action bar, with the
 * action bar and the status bar given the same color.
 */
package com.melnoro.baseapp.course.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.main.fragment.HomeMyCourseFragment;

public class MyCourseActivity extends BaseMCVActivity {


    @BindView(R.id.fl_fragmentContainer)
    FrameLayout flFragmentContainer;

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_activity_my_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        // Uses the same color string as the action bar so the two bars match; the final false is
        // passed through to StatusBarUtil.
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        showFragment(R.id.fl_fragmentContainer, new HomeMyCourseFragment());
    }
}
