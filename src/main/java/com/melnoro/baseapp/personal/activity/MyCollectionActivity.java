/*
 * Shows the user's collections as four tabs, each backed by its own CollectionFragment with a
 * different type constant. The tab layout receives the tab titles and the fragments as two
 * parallel lists, along with the container id, and swaps the selected fragment into that
 * container.
 */
package com.melnoro.baseapp.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.main.entity.TabEntity;
import com.melnoro.baseapp.personal.fragment.CollectionFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class MyCollectionActivity extends BaseMCVActivity {

    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.fl_fragmentContainer)
    FrameLayout flFragmentContainer;

    CollectionFragment courseCollectionFragment;
    CollectionFragment productCollectionFragment;
    CollectionFragment activityCollectionFragment;
    CollectionFragment articleCollectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);

        // Each fragment's type is set right after construction, before any of them is handed to
        // the tab layout.
        courseCollectionFragment = new CollectionFragment();
        courseCollectionFragment.setType(CollectionFragment.TYPE_COURSE);
        productCollectionFragment = new CollectionFragment();
        productCollectionFragment.setType(CollectionFragment.TYPE_PRODUCT);
        activityCollectionFragment = new CollectionFragment();
        activityCollectionFragment.setType(CollectionFragment.TYPE_ACTIVITY);
        articleCollectionFragment = new CollectionFragment();
        articleCollectionFragment.setType(CollectionFragment.TYPE_ARTICLE);

        // Titles and fragments are paired by position, so reordering one list without the other
        // puts a title over the wrong collection type.
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>(Arrays.asList(new TabEntity("课程"), new TabEntity("商城"), new TabEntity("活动"), new TabEntity("资讯")));
        ArrayList<Fragment> fragments = new ArrayList<>(Arrays.asList(courseCollectionFragment, productCollectionFragment, activityCollectionFragment, articleCollectionFragment));
        // Passing the activity and the container id makes the tab layout manage the fragments in
        // R.id.fl_fragmentContainer itself, so this screen makes no showFragment call.
        tabLayout.setTabData(tabEntities, this, R.id.fl_fragmentContainer, fragments);
        // Index 0, the course collection, is the first visible tab.
        tabLayout.setCurrentTab(0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_collection;
    }


    @Override
    protected View getContentView() {
        return null;
    }

}
