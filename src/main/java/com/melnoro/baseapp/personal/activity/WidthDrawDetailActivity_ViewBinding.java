/*
 * Binds WidthDrawDetailActivity's annotated view fields to views looked up by id, in the Butter
 * Knife binding pattern. The one-argument constructor uses the window's decor view as the search
 * root and delegates to the two-argument one. That constructor runs the base binding first and
 * then assigns each field. unbind clears the stored target and every field before delegating to
 * the base, and a second call throws.
 */
package com.melnoro.baseapp.personal.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity_ViewBinding;

public class WidthDrawDetailActivity_ViewBinding extends BaseMCVActivity_ViewBinding {
  /**
   * Held only between binding and unbind; null marks the bindings as cleared.
   */
  private WidthDrawDetailActivity target;

  @UiThread
  public WidthDrawDetailActivity_ViewBinding(WidthDrawDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WidthDrawDetailActivity_ViewBinding(WidthDrawDetailActivity target, View source) {
    // The base binding sets the base activity's views before the fields below are assigned.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from source or has the
    // wrong type, so the layout must contain every one of these ids.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.tvMoneyLabel = Utils.findRequiredViewAsType(source, R.id.tv_money_label, "field 'tvMoneyLabel'", TextView.class);
    target.tvFeeLabel = Utils.findRequiredViewAsType(source, R.id.tv_fee_label, "field 'tvFeeLabel'", TextView.class);
    target.tvPayWayLabel = Utils.findRequiredViewAsType(source, R.id.tv_pay_way_label, "field 'tvPayWayLabel'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tvPayWay'", TextView.class);
    target.imgStep2 = Utils.findRequiredViewAsType(source, R.id.img_step2, "field 'imgStep2'", ImageView.class);
    target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tvStep2'", TextView.class);
    target.imgStep3 = Utils.findRequiredViewAsType(source, R.id.img_step3, "field 'imgStep3'", ImageView.class);
    target.tvStep3 = Utils.findRequiredViewAsType(source, R.id.tv_step3, "field 'tvStep3'", TextView.class);
  }

  @Override
  public void unbind() {
    WidthDrawDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so any later unbind call fails the check above.
    this.target = null;

    target.llProgress = null;
    target.tvMoneyLabel = null;
    target.tvFeeLabel = null;
    target.tvPayWayLabel = null;
    target.tvMoney = null;
    target.tvFee = null;
    target.tvPayWay = null;
    target.imgStep2 = null;
    target.tvStep2 = null;
    target.imgStep3 = null;
    target.tvStep3 = null;

    // Base views are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
