/*
 * Connects AddWidthDrawWayActivity to its layout: it looks up the three CustomInputView fields by
 * id and routes taps on the type field to onViewClicked, and unbind undoes all of it.
 */
package com.melnoro.baseapp.personal.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity_ViewBinding;
import com.melnoro.baseapp.common.view.widget.CustomInputView;

public class AddWidthDrawWayActivity_ViewBinding extends BaseMCVActivity_ViewBinding {
  private AddWidthDrawWayActivity target;

  private View civSelPayWayView;

  @UiThread
  public AddWidthDrawWayActivity_ViewBinding(AddWidthDrawWayActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWidthDrawWayActivity_ViewBinding(final AddWidthDrawWayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.civ_sel_pay_way, "field 'civSelPayWay' and method 'onViewClicked'");
    target.civSelPayWay = Utils.castView(view, R.id.civ_sel_pay_way, "field 'civSelPayWay'", CustomInputView.class);
    // Kept so unbind can remove the click listener.
    civSelPayWayView = view;
    // The debouncing listener drops a tap that comes too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.civAccount = Utils.findRequiredViewAsType(source, R.id.civ_account, "field 'civAccount'", CustomInputView.class);
    target.civName = Utils.findRequiredViewAsType(source, R.id.civ_name, "field 'civName'", CustomInputView.class);
  }

  @Override
  public void unbind() {
    AddWidthDrawWayActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civSelPayWay = null;
    target.civAccount = null;
    target.civName = null;

    civSelPayWayView.setOnClickListener(null);
    civSelPayWayView = null;

    // Base-class bindings are released after this class's own.
    super.unbind();
  }
}
