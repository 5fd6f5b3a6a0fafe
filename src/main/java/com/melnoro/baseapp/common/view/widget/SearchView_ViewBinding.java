/*
 * Binds SearchView's fields and handlers by looking up views by id in a source view. It assigns
 * the fields, forwards afterTextChanged to onInputTextChanged, and routes debounced clicks to
 * onClearClick and onHintLayoutClick. The view references it keeps let unbind detach exactly the
 * listeners it added. unbind then nulls the target's fields and may run only once.
 */
package com.melnoro.baseapp.common.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnoro.baseapp.R;

public class SearchView_ViewBinding implements Unbinder {
    private SearchView target;

    private View inputTextView;
    private TextWatcher inputTextWatcher;
    private View imgClearView;
    private View vMainViewView;

    @UiThread
    public SearchView_ViewBinding(SearchView target) {
        // Uses the SearchView itself as the root for the id lookups.
        this(target, target);
    }

    @UiThread
    public SearchView_ViewBinding(final SearchView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent. The quoted text names the field and method
        // in that error.
        view = Utils.findRequiredView(source, R.id.input_text, "field 'inputText' and method 'onInputTextChanged'");
        target.inputText = Utils.castView(view, R.id.input_text, "field 'inputText'", EditText.class);
        inputTextView = view;
        // Only afterTextChanged is forwarded; the other two callbacks do nothing. The Editable is
        // passed on as a CharSequence.
        inputTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onInputTextChanged(Utils.castParam(s, "afterTextChanged", 0, "onInputTextChanged", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(inputTextWatcher);
        target.textHintText = Utils.findRequiredViewAsType(source, R.id.text_hintText, "field 'textHintText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'onClearClick'");
        target.imgClear = Utils.castView(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
        imgClearView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearClick();
            }
        });
        target.vHintContent = Utils.findRequiredViewAsType(source, R.id.v_hintContent, "field 'vHintContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.v_mainView, "field 'vMainView' and method 'onHintLayoutClick'");
        target.vMainView = Utils.castView(view, R.id.v_mainView, "field 'vMainView'", RelativeLayout.class);
        vMainViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHintLayoutClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchView target = this.target;
        // Clearing target first makes a second unbind fail fast, instead of touching views that
        // were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputText = null;
        target.textHintText = null;
        target.imgClear = null;
        target.vHintContent = null;
        target.vMainView = null;

        ((TextView) inputTextView).removeTextChangedListener(inputTextWatcher);
        inputTextWatcher = null;
        inputTextView = null;
        // Removing listeners drops their references to target, so the views no longer call a
        // SearchView that has been unbound.
        imgClearView.setOnClickListener(null);
        imgClearView = null;
        vMainViewView.setOnClickListener(null);
        vMainViewView = null;
    }
}
