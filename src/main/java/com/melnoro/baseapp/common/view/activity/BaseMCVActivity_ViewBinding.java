/*
 * Binds BaseMCVActivity's action-bar views and click handlers through ButterKnife, then releases
 * them in unbind. The constructor fills the target's fields and keeps each clickable view in a
 * private field, so unbind can detach exactly the listeners it attached. Most views are looked up
 * as optional and may be absent; only vMain is required.
 */
package com.melnoro.baseapp.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoro.baseapp.R;

public class BaseMCVActivity_ViewBinding implements Unbinder {
  private BaseMCVActivity target;

  private View view2131230920;

  private View view2131231171;

  private View view2131230928;

  @UiThread
  public BaseMCVActivity_ViewBinding(BaseMCVActivity target) {
    // Binds against the window's decor view, so every id in the activity's content is searchable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseMCVActivity_ViewBinding(final BaseMCVActivity target, View source) {
    this.target = target;

    View view;
    // findViewById may return null here, so the listener and the stored view are set only when the
    // view exists.
    view = source.findViewById(R.id.img_back);
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    if (view != null) {
      view2131230920 = view;
      // The debouncing listener ignores a click that arrives while a previous one is still being
      // handled, so a double tap runs onBackClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClick();
        }
      });
    }
    target.textTitle = Utils.findOptionalViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // text_function and img_function both route to onFunctionClick, so a layout can offer either a
    // text or an icon action.
    view = source.findViewById(R.id.text_function);
    target.textFunction = Utils.castView(view, R.id.text_function, "field 'textFunction'", TextView.class);
    if (view != null) {
      view2131231171 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFunctionClick();
        }
      });
    }
    target.vActionBar = Utils.findOptionalViewAsType(source, R.id.v_actionBar, "field 'vActionBar'", RelativeLayout.class);
    view = source.findViewById(R.id.img_function);
    target.imgFunction = Utils.castView(view, R.id.img_function, "field 'imgFunction'", ImageView.class);
    if (view != null) {
      view2131230928 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFunctionClick();
        }
      });
    }
    // Unlike the others, this lookup throws if v_main is missing from the layout.
    target.vMain = Utils.findRequiredViewAsType(source, R.id.v_main, "field 'vMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMCVActivity target = this.target;
    // A second unbind call fails fast instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.textTitle = null;
    target.textFunction = null;
    target.vActionBar = null;
    target.imgFunction = null;
    target.vMain = null;

    // The null checks mirror the optional lookups; views never found had no listener attached.
    if (view2131230920 != null) {
      view2131230920.setOnClickListener(null);
      view2131230920 = null;
    }
    if (view2131231171 != null) {
      view2131231171.setOnClickListener(null);
      view2131231171 = null;
    }
    if (view2131230928 != null) {
      view2131230928.setOnClickListener(null);
      view2131230928 = null;
    }
  }
}
