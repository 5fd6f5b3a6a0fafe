/*
 * Binds PayDialog's close button, two payment option rows with their check boxes, and the done
 * button through ButterKnife, and releases them in unbind. Every lookup is required, so a missing
 * id throws during binding instead of leaving a null field. Each clickable view is kept in a
 * private field so unbind can detach its listener.
 */
package com.melnoro.baseapp.common.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoro.baseapp.R;

public class PayDialog_ViewBinding implements Unbinder {
  private PayDialog target;

  private View view2131230782;

  private View view2131230959;

  private View view2131230956;

  private View view2131230783;

  @UiThread
  public PayDialog_ViewBinding(PayDialog target) {
    // PayDialog has its own window, so the whole decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayDialog_ViewBinding(final PayDialog target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view reports what
    // depended on it.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.cbWxpay = Utils.findRequiredViewAsType(source, R.id.cb_wxpay, "field 'cbWxpay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layout_wxpay, "field 'layoutWxpay' and method 'onItemClick'");
    target.layoutWxpay = Utils.castView(view, R.id.layout_wxpay, "field 'layoutWxpay'", RelativeLayout.class);
    view2131230959 = view;
    // Both payment rows share onItemClick and pass the clicked view, so the dialog tells them
    // apart by the view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay' and method 'onItemClick'");
    target.layoutAlipay = Utils.castView(view, R.id.layout_alipay, "field 'layoutAlipay'", RelativeLayout.class);
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onDoneClick'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", TextView.class);
    view2131230783 = view;
    // Debounced like the others, so a quick double tap on done runs onDoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDialog target = this.target;
    // Clearing target first makes a second unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.cbWxpay = null;
    target.layoutWxpay = null;
    target.cbAlipay = null;
    target.layoutAlipay = null;
    target.btnDone = null;

    // No null checks are needed: required lookups guarantee every stored view was found and has a
    // listener.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230959.setOnClickListener(null);
    view2131230959 = null;
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131230783.setOnClickListener(null);
    view2131230783 = null;
  }
}
