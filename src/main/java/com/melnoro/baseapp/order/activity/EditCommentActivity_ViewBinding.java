/*
 * Butter Knife binding for EditCommentActivity. The constructor finds the required input_comment
 * view as an EditText, and unbind clears that field before the parent's bindings.
 */
package com.melnoro.baseapp.order.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity_ViewBinding;

public class EditCommentActivity_ViewBinding extends BaseMCVActivity_ViewBinding {
  private EditCommentActivity target;

  @UiThread
  public EditCommentActivity_ViewBinding(EditCommentActivity target) {
    // With no source given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCommentActivity_ViewBinding(EditCommentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.inputComment = Utils.findRequiredViewAsType(source, R.id.input_comment, "field 'inputComment'", EditText.class);
  }

  @Override
  public void unbind() {
    EditCommentActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputComment = null;

    super.unbind();
  }
}
