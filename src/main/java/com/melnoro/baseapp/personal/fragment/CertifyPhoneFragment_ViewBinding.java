/*
 * Connects CertifyPhoneFragment's annotated fields to views found under the given root and routes
 * clicks on the captcha and next buttons to onViewClicked; unbind reverses all of this. The two
 * clickable views are kept in their own fields so unbind can detach their listeners after it nulls
 * the target's fields. One instance binds one target, and unbind can succeed only once.
 */
package com.melnoro.baseapp.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.widget.CustomInputView;

public class CertifyPhoneFragment_ViewBinding implements Unbinder {
  private CertifyPhoneFragment target;

  private View tvGetCaptchaView;
  private View tvNextView;

  @UiThread
  public CertifyPhoneFragment_ViewBinding(final CertifyPhoneFragment target, View source) {
    this.target = target;

    // Required lookups throw if an id is missing or a view has the wrong type, so the layout must
    // contain every one of these ids.
    target.civPhone = Utils.findRequiredViewAsType(source, R.id.civ_phone, "field 'civPhone'", CustomInputView.class);
    target.civCaptcha = Utils.findRequiredViewAsType(source, R.id.civ_captcha, "field 'civCaptcha'", CustomInputView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onViewClicked'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    tvGetCaptchaView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // cannot fire two captcha requests or two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvFinishHint = Utils.findRequiredViewAsType(source, R.id.tv_finish_hint, "field 'tvFinishHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTopHint = Utils.findRequiredViewAsType(source, R.id.tv_top_hint, "field 'tvTopHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyPhoneFragment target = this.target;
    // A second unbind call fails here instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civPhone = null;
    target.civCaptcha = null;
    target.tvGetCaptcha = null;
    target.tvFinishHint = null;
    target.tvNext = null;
    target.tvTopHint = null;

    // Listeners are removed through the stored views because the target's own fields were nulled
    // above.
    tvGetCaptchaView.setOnClickListener(null);
    tvGetCaptchaView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
