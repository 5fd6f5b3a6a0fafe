/*
 * Search box built from an inflated layout. Typing toggles the clear button and the hint, the
 * clear button empties the text, and tapping the main area hides the hint, focuses the input and
 * opens the keyboard. ButterKnife binds both the views and the handlers in the constructor, so the
 * layout must contain every bound id.
 */
package com.melnoro.baseapp.common.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.SoftInputUtil;

/**
 * Search box: a centred hint while empty, a clear button while it holds text. Tapping the box
 * starts typing.
 */
public class SearchView extends FrameLayout {

    @BindView(R.id.input_text)
    EditText inputText;
    @BindView(R.id.text_hintText)
    TextView textHintText;
    @BindView(R.id.img_clear)
    ImageView imgClear;
    @BindView(R.id.v_hintContent)
    LinearLayout vHintContent;
    @BindView(R.id.v_mainView)
    RelativeLayout vMainView;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view (attachToRoot true) before binding, because
        // ButterKnife.bind(this) looks up the ids among this view's children.
        LayoutInflater.from(context).inflate(R.layout.common_view_search, this, true);
        ButterKnife.bind(this);
    }

    @OnTextChanged(value = R.id.input_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onInputTextChanged(CharSequence text) {
        boolean empty = TextUtils.isEmpty(text);
        imgClear.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The hint comes back only when the text is empty and the input has no focus, so clearing
        // the text while typing keeps it hidden.
        vHintContent.setVisibility(empty && !inputText.hasFocus() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.img_clear)
    void onClearClick() {
        // Setting the text to "" triggers onInputTextChanged, which hides the clear button.
        inputText.setText("");
    }

    @OnClick(R.id.v_mainView)
    void onHintLayoutClick() {
        // The hint is hidden here because gaining focus does not hide it by itself.
        vHintContent.setVisibility(View.GONE);
        inputText.requestFocus();
        SoftInputUtil.showSoftKeyboard(getContext(), inputText);
    }
}
