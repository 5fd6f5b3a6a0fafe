/*
 * Binding helper that looks up three views of BrowseCoursewareActivity by id under a root view,
 * stores them in the activity's fields, and clears them again on unbind. The parent binding takes
 * care of the views declared by the base activity.
 */
package com.melnoro.baseapp.course.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.adapter.ExtendedViewPager;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity_ViewBinding;

public class BrowseCoursewareActivity_ViewBinding extends BaseMCVActivity_ViewBinding {
  private BrowseCoursewareActivity target;

  @UiThread
  public BrowseCoursewareActivity_ViewBinding(BrowseCoursewareActivity target) {
    // Uses the window's decor view as the root, so the views must already be in the window when
    // this runs; a required view that cannot be found makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowseCoursewareActivity_ViewBinding(BrowseCoursewareActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ExtendedViewPager.class);
    target.tvCurrentPage = Utils.findRequiredViewAsType(source, R.id.tv_current_page, "field 'tvCurrentPage'", TextView.class);
    target.tvAllPage = Utils.findRequiredViewAsType(source, R.id.tv_all_page, "field 'tvAllPage'", TextView.class);
  }

  @Override
  public void unbind() {
    BrowseCoursewareActivity target = this.target;
    // A second unbind throws because target is cleared on the first call; super.unbind runs last,
    // after this class's own fields are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvCurrentPage = null;
    target.tvAllPage = null;

    super.unbind();
  }
}
