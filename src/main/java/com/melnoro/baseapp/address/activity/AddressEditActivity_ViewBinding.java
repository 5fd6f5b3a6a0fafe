/*
 * Connects AddressEditActivity's annotated fields to the views with matching ids under a root
 * view, and sends clicks on the region field to target.onClick through a debouncing listener. It
 * is built once the layout is in place. unbind clears the fields and the listener and may be
 * called only once.
 */
package com.melnoro.baseapp.address.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity_ViewBinding;
import com.melnoro.baseapp.common.view.widget.CustomInputView;

public class AddressEditActivity_ViewBinding extends BaseMCVActivity_ViewBinding {
  private AddressEditActivity target;

  private View civReceiverAddressView;

  @UiThread
  public AddressEditActivity_ViewBinding(AddressEditActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.civReceiverName = Utils.findRequiredViewAsType(source, R.id.civ_receiver_name, "field 'civReceiverName'", CustomInputView.class);
    target.civReceiverPhone = Utils.findRequiredViewAsType(source, R.id.civ_receiver_phone, "field 'civReceiverPhone'", CustomInputView.class);
    // Looked up once as a plain View so the same view serves as the field and as the click source
    // that is kept for unbind.
    view = Utils.findRequiredView(source, R.id.civ_receiver_address, "field 'civReceiverAddress' and method 'onClick'");
    target.civReceiverAddress = Utils.castView(view, R.id.civ_receiver_address, "field 'civReceiverAddress'", CustomInputView.class);
    civReceiverAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.civReceiverAddressDesc = Utils.findRequiredViewAsType(source, R.id.civ_receiver_address_desc, "field 'civReceiverAddressDesc'", CustomInputView.class);
  }

  @Override
  public void unbind() {
    AddressEditActivity target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civReceiverName = null;
    target.civReceiverPhone = null;
    target.civReceiverAddress = null;
    target.civReceiverAddressDesc = null;

    // Removing the listener drops its reference to the activity.
    civReceiverAddressView.setOnClickListener(null);
    civReceiverAddressView = null;

    super.unbind();
  }
}
