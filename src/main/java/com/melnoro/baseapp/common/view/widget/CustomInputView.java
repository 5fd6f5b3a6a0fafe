/*
 * Builds a horizontal input row in code from styled attributes: an optional left icon, a weighted
 * single-line EditText and a right icon chosen by civ_type. Type 0 gives an editable field with a
 * clear button, type 1 makes the field a non-focusable tap target with an arrow icon, and type 2
 * keeps the clear button but also makes the field tap-only. Taps on a tap-only field reach the
 * listener given to setOnClickListener. Text changes reach one CustomTextWatcher only when the
 * clear button exists.
 */
package com.melnoro.baseapp.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.DensityUtil;

/**
 * description： 用户输入框item view
 */
public class CustomInputView extends LinearLayout {
    /**
     * Set by setOnClickListener and read lazily by the EditText's click lambda, so it may be set
     * after construction.
     */
    OnClickListener clickListener;
    private EditText inputContent;
    private ImageView leftImageView;
    private ImageView rightImageView;
    /**
     * Single slot filled by addCustomTextWatcher; null means nothing is forwarded.
     */
    private CustomTextWatcher mWatcher;

    public CustomInputView(Context context) {
        this(context, null);
    }

    public CustomInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Every attribute is read before ta.recycle at the end of the constructor. Defaults are
        // type 0, inputType 0, length -1 (no limit) and a text size of 17dp converted to pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomInputView);
        // 功能
        int type = ta.getInt(R.styleable.CustomInputView_civ_type, 0);
        // 提示文字
        String hint = ta.getString(R.styleable.CustomInputView_civ_hint);
        // 左边图标
        int leftIcon = ta.getResourceId(R.styleable.CustomInputView_civ_leftIcon, 0);
        // 输入类型
        int inputType = ta.getInt(R.styleable.CustomInputView_civ_inputType, 0);
        // 字体大小
        float textSize = ta.getDimension(R.styleable.CustomInputView_civ_textSize, DensityUtil.dpToPx(getContext(), 17));
        // 字数长度
        int textLength = ta.getInt(R.styleable.CustomInputView_civ_length, -1);

        // 设置背景
        Drawable background = ta.getDrawable(R.styleable.CustomInputView_civ_background);
        // Falls back to the bundled drawable when civ_background is not set.
        setBackground(background == null ? getResources().getDrawable(R.drawable.common_custom_input_view_bg) : background);
        //左边的imageView

        if (leftIcon != 0) {
            // Builds a 20dp square icon with a 20dp left margin, added first so it sits at the
            // row's start. It is created only when civ_leftIcon names a resource, so leftImageView
            // stays null otherwise.
            LayoutParams paramsLeft = new LayoutParams(DensityUtil.dpToPx(getContext(), 20), DensityUtil.dpToPx(getContext(), 20));
            paramsLeft.leftMargin = DensityUtil.dpToPx(getContext(), 20);
            leftImageView = new ImageView(getContext());
            leftImageView.setLayoutParams(paramsLeft);
            leftImageView.setImageDrawable(getResources().getDrawable(leftIcon));
            addView(leftImageView);
        }


        // MATCH_PARENT with weight 1 lets the field take whatever width the icons leave, while its
        // height fills the row.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        if (leftIcon != 0) {
            params.leftMargin = DensityUtil.dpToPx(getContext(), 10);
        } else {
            params.leftMargin = DensityUtil.dpToPx(getContext(), 10);
        }
        params.topMargin = 0;
        params.bottomMargin = 0;
        params.weight = 1;
        inputContent = new EditText(getContext());
        inputContent.canScrollVertically(0);
        inputContent.setPadding(0, 0, 0, 0);
        inputContent.setSingleLine(true);
        inputContent.setHint(hint);
        inputContent.setGravity(Gravity.CENTER_VERTICAL);
        inputContent.setBackground(null);
        // getDimension already returned pixels, so the PX unit keeps the size from being scaled a
        // second time.
        inputContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        inputContent.setTextColor(Color.parseColor("#3A3A3A"));
        inputContent.setHintTextColor(Color.parseColor("#AEAEAE"));
        inputContent.setLayoutParams(params);
        // No length filter is installed unless civ_length is set. For example, civ_length 11 caps
        // typed or pasted text at 11 characters. setFilters replaces any existing filters on the
        // EditText.
        if (textLength != -1) {
            inputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
        }
        // Values 0 to 3 map to text, number, text password and numeric password. Any other value
        // leaves the EditText's default input type.
        if (inputType == 0) {
            inputContent.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (inputType == 1) {
            inputContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if (inputType == 2){
            inputContent.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        }else if (inputType == 3){
            inputContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }

        // For any non-zero type the field cannot take focus or open a keyboard. Taps are forwarded
        // with this CustomInputView as the source view, not the EditText.
        if (type != 0) {
            inputContent.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(CustomInputView.this);
                }
            });
            inputContent.setFocusable(false);
        }
        addView(inputContent);
        // Types 0 and 2 get the clear button and type 1 gets the arrow. Any other non-zero type
        // has no right view, so rightImageView stays null.
        if (type == 0 || type == 2) {
            //右边的第一个按钮  清空
            int sizeXY = DensityUtil.dpToPx(getContext(), 20);
            LayoutParams paramsRight = new LayoutParams(sizeXY, sizeXY);
            paramsRight.rightMargin = DensityUtil.dpToPx(getContext(), 10);
            rightImageView = new ImageView(getContext());
            // Starts INVISIBLE, holding its space while the field is empty. afterTextChanged later
            // switches it between VISIBLE and GONE, so after text is cleared the button no longer
            // takes space.
            rightImageView.setVisibility(INVISIBLE);
            rightImageView.setImageDrawable(getResources().getDrawable(R.mipmap.close_circle));
            rightImageView.setLayoutParams(paramsRight);
            // Setting empty text fires afterTextChanged with a zero-length Editable, which hides
            // the button and notifies mWatcher.
            rightImageView.setOnClickListener(v -> inputContent.setText(""));
            addView(rightImageView);
            // Added before any caller watcher, so it runs first. It reads mWatcher on every
            // callback, so addCustomTextWatcher works at any time after construction.
            inputContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (null != mWatcher){
                        mWatcher.beforeTextChanged(s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (null != mWatcher){
                        mWatcher.onTextChanged(s, start, before, count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() != 0) {
                        rightImageView.setVisibility(VISIBLE);
                    } else {
                        rightImageView.setVisibility(GONE);
                    }
                    if (null != mWatcher){
                        mWatcher.afterTextChanged(s);
                    }
                }
            });
        } else if (type == 1) {
            // 右边的图标 没有事件
            LayoutParams paramsRight = new LayoutParams(DensityUtil.dpToPx(getContext(), 7), DensityUtil.dpToPx(getContext(), 13));
            paramsRight.rightMargin = DensityUtil.dpToPx(getContext(), 10);
            rightImageView = new ImageView(getContext());
            rightImageView.setImageDrawable(getResources().getDrawable(R.mipmap.next));
            rightImageView.setLayoutParams(paramsRight);
            addView(rightImageView);
        }

        ta.recycle();
    }


    /**
     * Keeps the listener so the tap-only EditText can forward to it. The super call also makes the
     * whole row clickable.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    /**
     * Returns a new String copy of the current text.
     */
    public String getContent() {
        if (inputContent == null) {
            return null;
        } else {
            return inputContent.getText().toString();
        }
    }

    public void setContent(String content) {
        if (inputContent == null) {
            return;
        } else {
            // Fires every registered watcher, including the internal one that toggles the clear
            // button.
            inputContent.setText(content);
        }
    }

    /**
     * Adds rather than replaces, so each call stacks another watcher. These watchers work for
     * every type, unlike addCustomTextWatcher.
     */
    public void setTextChangeListener(TextWatcher textChangeListener) {
        if (inputContent == null) {
            return;
        } else {
            inputContent.addTextChangedListener(textChangeListener);
        }
    }

    public EditText getEditText(){
        return inputContent;
    }

    /**
     * Mirrors TextWatcher's three callbacks. Only one instance at a time is held, in mWatcher.
     */
    public interface CustomTextWatcher{

        public void beforeTextChanged(CharSequence s, int start, int count, int after);

        public void onTextChanged(CharSequence s, int start, int before, int count);

        public void afterTextChanged(Editable s);
    }

    /**
     * Replaces any previous watcher, and null stops forwarding. It only has an effect for types 0
     * and 2, where the internal TextWatcher forwards to it.
     */
    public void addCustomTextWatcher(CustomTextWatcher mWatcher){
        this.mWatcher = mWatcher;
    }
}
