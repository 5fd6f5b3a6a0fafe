/*
 * Looks up the activity's fragment-container field in a view tree and clears it again on unbind,
 * chaining to the base binding for the inherited views.
 */
package com.melnoro.baseapp.personal.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity_ViewBinding;

public class ModifyPhoneNumberActivity_ViewBinding extends BaseMCVActivity_ViewBinding {
    private ModifyPhoneNumberActivity target;

    @UiThread
    public ModifyPhoneNumberActivity_ViewBinding(ModifyPhoneNumberActivity target) {
        // The one-argument constructor uses the window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPhoneNumberActivity_ViewBinding(ModifyPhoneNumberActivity target, View source) {
        super(target, source);

        this.target = target;

        target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragmentContainer, "field 'flFragmentContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ModifyPhoneNumberActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flFragmentContainer = null;

        super.unbind();
    }
}
