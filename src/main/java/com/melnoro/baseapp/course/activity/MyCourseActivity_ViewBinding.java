/*
 * Binds the course activity's fragment container on top of the base activity's bindings and
 * releases it again. The one-argument constructor searches the window's decor view. unbind clears
 * this class's field before the superclass's fields, and a second unbind throws.
 */
package com.melnoro.baseapp.course.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity_ViewBinding;

public class MyCourseActivity_ViewBinding extends BaseMCVActivity_ViewBinding {
  private MyCourseActivity target;

  @UiThread
  public MyCourseActivity_ViewBinding(MyCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseActivity_ViewBinding(MyCourseActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the layout lacks this view, so a missing container fails at bind time
    // rather than later.
    target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragmentContainer, "field 'flFragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MyCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFragmentContainer = null;

    super.unbind();
  }
}
