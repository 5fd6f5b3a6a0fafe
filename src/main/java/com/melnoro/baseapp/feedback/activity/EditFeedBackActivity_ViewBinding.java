/*
 * Connects EditFeedBackActivity's input and counter fields to views found under a source view, and
 * clears them on unbind.
 */
package com.melnoro.baseapp.feedback.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity_ViewBinding;

public class EditFeedBackActivity_ViewBinding extends BaseMCVActivity_ViewBinding {
  private EditFeedBackActivity target;

  @UiThread
  public EditFeedBackActivity_ViewBinding(EditFeedBackActivity target) {
    // With no explicit source, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditFeedBackActivity_ViewBinding(EditFeedBackActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, and the error
    // message names the field.
    target.inputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'inputContent'", EditText.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
  }

  @Override
  public void unbind() {
    EditFeedBackActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputContent = null;
    target.tvLength = null;

    super.unbind();
  }
}
