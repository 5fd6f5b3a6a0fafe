/*
 * Binds FeedBackTypeListActivity's llList to the ll_list view under the source view, and nulls it
 * on unbind.
 */
package com.melnoro.baseapp.feedback.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity_ViewBinding;

public class FeedBackTypeListActivity_ViewBinding extends BaseMCVActivity_ViewBinding {
  private FeedBackTypeListActivity target;

  @UiThread
  public FeedBackTypeListActivity_ViewBinding(FeedBackTypeListActivity target) {
    // Uses the window's decor view as the search root when no source is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackTypeListActivity_ViewBinding(FeedBackTypeListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FeedBackTypeListActivity target = this.target;
    // Bindings can be cleared once; a repeated unbind throws IllegalStateException before touching
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llList = null;

    super.unbind();
  }
}
