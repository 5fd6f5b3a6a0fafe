/*
 * Connects HomeMyCourseFragment's two view fields to views found by id under the given root, and
 * unbind sets them back to null. Each lookup fails if its id is missing or its view is of the
 * wrong type. Since unbind clears target on its first call, a second call throws instead of
 * touching the fragment again.
 */
package com.melnoro.baseapp.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnoro.baseapp.R;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;

public class HomeMyCourseFragment_ViewBinding implements Unbinder {
  private HomeMyCourseFragment target;

  @UiThread
  public HomeMyCourseFragment_ViewBinding(HomeMyCourseFragment target, View source) {
    this.target = target;

    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcvContent'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", ClassicSmoothRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMyCourseFragment target = this.target;
    // A null target means unbind has already run on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvContent = null;
    target.refreshLayout = null;
  }
}
