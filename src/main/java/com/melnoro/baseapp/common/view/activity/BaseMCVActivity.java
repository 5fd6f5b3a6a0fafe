/*
 * Base screen. It registers itself with FinishActivityManager from onCreate until onDestroy, puts
 * the subclass's layout or view inside a shared frame and then binds views. It offers null-checked
 * setters for the optional action-bar views.
 */
package com.melnoro.baseapp.common.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.FinishActivityManager;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;

/**
 * Base of every screen: a frame with an action bar (hidden until showActionBar) over v_main, into
 * which the screen's layout (or, when getLayoutId is 0, its content view) is placed before binding.
 */
public abstract class BaseMCVActivity extends AppCompatActivity {

    @Nullable
    @BindView(R.id.img_back)
    ImageView imgBack;
    @Nullable
    @BindView(R.id.text_title)
    TextView textTitle;
    @Nullable
    @BindView(R.id.text_function)
    TextView textFunction;
    @Nullable
    @BindView(R.id.v_actionBar)
    RelativeLayout vActionBar;
    @Nullable
    @BindView(R.id.img_function)
    ImageView imgFunction;
    /**
     * Not nullable: binding fails if the frame lacks this view.
     */
    @BindView(R.id.v_main)
    LinearLayout vMain;

    protected abstract int getLayoutId();

    protected abstract View getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers first, so FinishActivityManager.finishActivity can close this screen;
        // onDestroy removes it again.
        FinishActivityManager.getManager().addActivity(this);
        setContentView(R.layout.common_activity_base);
        LinearLayout main = findViewById(R.id.v_main);
        // A non-zero id is inflated straight into v_main. Otherwise getContentView is used, and a
        // null result leaves v_main empty.
        if (getLayoutId() != 0) {
            LayoutInflater.from(this).inflate(getLayoutId(), main, true);
        } else {
            View content = getContentView();
            if (content != null) {
                main.addView(content, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // Runs only after the subclass content is inside v_main, so views from that layout bind
        // too.
        ButterKnife.bind(this);
        if (textTitle != null) {
            // Starts with the activity's own title until setTextTitle replaces it.
            textTitle.setText(getTitle());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FinishActivityManager.getManager().removeActivity(this);
    }

    @Optional
    @OnClick(R.id.img_back)
    public void onBackClick() {
        // Closes only this screen.
        finish();
    }

    @Optional
    @OnClick({R.id.text_function, R.id.img_function})
    public void onFunctionClick() {
    }

    public void showActionBar() {
        if (vActionBar != null) {
            vActionBar.setVisibility(View.VISIBLE);
        }
    }

    public void setActionBarBackgroundColor(int color) {
        if (vActionBar != null) {
            vActionBar.setBackgroundColor(color);
        }
    }

    public void setTextTitle(String title) {
        if (textTitle != null) {
            textTitle.setText(title);
        }
    }

    /**
     * Also makes the text visible, unlike setFunctionImage, which needs showFunctionImage as well.
     */
    public void setFunctionText(String text) {
        if (textFunction != null) {
            textFunction.setText(text);
            textFunction.setVisibility(View.VISIBLE);
        }
    }

    public void showFunctionImage() {
        if (imgFunction != null) {
            imgFunction.setVisibility(View.VISIBLE);
        }
    }

    public void setFunctionImage(int resId) {
        if (imgFunction != null) {
            imgFunction.setImageResource(resId);
        }
    }

    public void setBackImg(int resId) {
        if (imgBack != null) {
            imgBack.setImageResource(resId);
        }
    }

    /** Shows fragment in the container, keeping the state of each; see BaseFragment.show. */
    public void showFragment(int containerId, Fragment fragment) {
        BaseFragment.show(getSupportFragmentManager(), containerId, fragment);
    }

    /**
     * Both return this, so code written for fragments can call the same names on a screen.
     */
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
