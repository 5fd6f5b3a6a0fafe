/*
 * Bottom-aligned, full-width purchase dialog that turns a list of choosable items into radio
 * buttons and reports the chosen item's position when the buy button is tapped. Callers fill in
 * the title, items, prompts, cover and button text through the setters before showing it, and
 * onViewCreated reads them once. Checking a button takes its child index as the item index and
 * refreshes the price, struck-through price, cover and prompt from that item.
 */
package com.melnoro.baseapp.course.dialog;

import android.app.DialogFragment;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.view.widget.RadioGroupEx;

import java.util.List;

/**
 * Item is bounded by ChooseItem so the dialog can read each entry's name, prices, image and time
 * without knowing its concrete type.
 */
public class BuyDialog<Item extends BuyDialog.ChooseItem> extends DialogFragment {

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_discount_price)
    TextView tvDiscountPrice;
    @BindView(R.id.tv_radio_title)
    TextView tvRadioTitle;
    @BindView(R.id.radio_group)
    RadioGroupEx radioGroup;
    @BindView(R.id.tv_radio_prompt)
    TextView tvRadioPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.img_cover)
    ImageView imgCover;

    /**
     * These values are read only when the view is created, so setters called after that show
     * nothing until the view is built again.
     */
    String buyTitle;
    List<Item> items;
    String prompt;
    String radioPrompt;
    String img;
    String btnText;

    OnBuyClickListener onBuyClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the frameless style and
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.customDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_dialog_buy, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is registered before the first button is checked below, so that initial
        // check runs it and fills in the first item's price, cover and prompt.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // The child index doubles as the item index, which holds because the loop below
                // adds one button per item in list order.
                int index = group.indexOfChild(radioButton);
                tvPrice.setText(items.get(index).getChooseItemPrice());
                String chooseItemImg = items.get(index).getChooseItemImg();
                ImageLoader.loadSquare(imgCover,chooseItemImg,0);
                tvDiscountPrice.setText(items.get(index).getChooseDiscountPrice());
                // A time of 0 shows the prompt set by setPrompt.
                if(items.get(index).getChooseItemTime() != 0) {
                    // For example, a time of 24 puts 24 into the hours count of this message.
                    tvPrompt.setText("拼课开始后，将在" + items.get(index).getChooseItemTime() + "小时后自动结束，如拼课失败，系统将自动退还款项");
                } else {
                    tvPrompt.setText(prompt);
                }
            }
        });
        tvRadioTitle.setText(buyTitle);
        ImageLoader.loadSquare(imgCover,img,0);
        // This prompt shows until the first item is checked, and that item replaces it when its
        // time is non-zero.
        tvPrompt.setText(prompt);
        // Empty or unset values leave the layout's own text in place.
        if(!TextUtils.isEmpty(radioPrompt)) {
            tvRadioPrompt.setText(radioPrompt);
        }
        if(!TextUtils.isEmpty(btnText)) {
            tvBuy.setText(btnText);
        }
        // OR-ing keeps the view's existing paint flags while adding strike-through.
        tvDiscountPrice.setPaintFlags(tvDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if(items != null) {
            for (int i = 0; i < items.size(); i++) {
                radioGroup.addView(createRadioItem(items.get(i).getChooseItemName()));
            }
            // With an empty list nothing gets checked, so the price fields keep their layout text
            // and the buy button does nothing.
            if(radioGroup.getChildCount() != 0){
                RadioButton child = (RadioButton) radioGroup.getChildAt(0);
                child.setChecked(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done here because the dialog window exists by now. The width is the full
        // screen width and the height wraps the content.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        window.setLayout(screenWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.BottomInOutDialog);
    }

    @OnClick(R.id.tv_buy)
    public void onViewClicked() {
        int id = radioGroup.getCheckedRadioButtonId();
        RadioButton checkedButton = radioGroup.findViewById(id);
        // With nothing checked the id is -1, the lookup returns null, and the tap is ignored.
        if(checkedButton == null){
            return;
        }

        if(onBuyClickListener != null){
            // The listener receives the position in items, not a view id.
            onBuyClickListener.onBuyClick(radioGroup.indexOfChild(checkedButton));
        }
    }

    /**
     * Builds one button with 18dp top and 20dp left margins, 7dp vertical and 16dp horizontal
     * padding, and a selector text color and background, so the checked state shows only through
     * color and background.
     */
    private RadioButton createRadioItem(String text){
        RadioButton radioButton = new RadioButton(getActivity());
        radioButton.setText(text);
        //去掉单选图标
        radioButton.setButtonDrawable(0);
        //布局参数
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dpToPx(getActivity(),18);
        params.leftMargin = DensityUtil.dpToPx(getActivity(),20);
        int paddingTopBottom = DensityUtil.dpToPx(getActivity(), 7);
        int paddingLeftRight = DensityUtil.dpToPx(getActivity(), 16);
        radioButton.setPadding(paddingLeftRight,paddingTopBottom,paddingLeftRight,paddingTopBottom);
        radioButton.setLayoutParams(params);
        //文字颜色
        ColorStateList colorStateList = getResources().getColorStateList(R.color.radio_text_color_selector);
        radioButton.setTextColor(colorStateList);
        //背景
        Drawable background = getResources().getDrawable(R.drawable.radio_background_selector);
        radioButton.setBackground(background);


        return radioButton;
    }

    public void setCoverImg(String img){
        this.img = img;
    }

    public void setRadioPrompt(String radioPrompt){
        this.radioPrompt = radioPrompt;
    }

    public void setPrompt(String prompt){
        this.prompt = prompt;
    }

    public void setChooseTitle(String title){
        this.buyTitle = title;
    }

    public void setChooseItems(List<Item> items){
        this.items = items;
    }

    public void setOnBuyClickListener(OnBuyClickListener onBuyClickListener) {
        this.onBuyClickListener = onBuyClickListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public interface ChooseItem {
        String getChooseItemName();
        String getChooseItemPrice();
        String getChooseDiscountPrice();
        String getChooseItemImg();
        /**
         * Used as a count of hours in the group prompt that is built when the item is checked.
         */
        int getChooseItemTime();
    }

    public interface OnBuyClickListener{
        void onBuyClick(int position);
    }

    public void setBtnText(String btnText){
        this.btnText = btnText;
    }
}
