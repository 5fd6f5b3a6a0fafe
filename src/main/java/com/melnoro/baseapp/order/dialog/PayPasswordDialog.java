/*
 * Shows a payment password prompt as a dialog. The caller sets the price text and a confirm
 * listener, then shows the fragment. onStart sizes and styles the window, puts the price into its
 * label and opens the keyboard on the password field. Pressing done with a non-empty password
 * hands the text to the listener, clears the field and dismisses; the close icon only dismisses.
 */
package com.melnoro.baseapp.order.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.util.SoftInputUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;
import com.melnoro.baseapp.order.widget.PasswordInputView;

public class PayPasswordDialog extends DialogFragment {
    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * views are usable only between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.civ_password)
    PasswordInputView civPassword;
    @BindView(R.id.tv_done)
    TextView tvDone;

    public interface OnPasswordConfirmListener {
        void onConfirm(String inputPassword);
    }

    /**
     * Optional; without it, pressing done with a password neither reports the text nor dismisses
     * the dialog.
     */
    OnPasswordConfirmListener onPasswordConfirmListener;

    /**
     * Read only in onStart, so setPrice should run before the dialog starts; a later call shows
     * only when onStart runs again.
     */
    String price;
    UserModule userModule = new UserModuleImpl();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_dialog_pay_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && (dialog instanceof ProgressDialog || dialog instanceof DatePickerDialog)) {
                //api 19或以下
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // The dialog spans the screen width less 20dp; if 20dp converts to 60px, a 1080px
            // screen gives a 1020px wide dialog.
            int width = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dpToPx(getContext(), 20);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.6f;
            params.width = width;
            window.setAttributes(params);
            // Keeps the keyboard up while the window has focus, and the transparent window
            // background leaves only the layout's own background visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        tvPrice.setText(price);
        // Focus has to land on the password field before showSoftInput so the keyboard attaches to
        // that field.
        civPassword.setFocusable(true);
        civPassword.requestFocus();
        showSoftInput();
    }

    public void setOnPasswordConfirmListener(OnPasswordConfirmListener onPasswordConfirmListener) {
        this.onPasswordConfirmListener = onPasswordConfirmListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.img_close, R.id.tv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_done:
                // An empty field shows a "please enter password" toast and leaves the dialog open.
                if (TextUtils.isEmpty(civPassword.getText())) {
                    ToastUtil.showShort(getContext(), "请输入密码");
                } else {
                    if (onPasswordConfirmListener != null) {
                        onPasswordConfirmListener.onConfirm(civPassword.getText().toString());
                        civPassword.setText("");
                        dismiss();
                    }
                }
                break;
        }
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void showSoftInput() {
        // Opens the keyboard for the password field; onStart calls it once the field has taken
        // focus.
        SoftInputUtil.showSoftKeyboard(getContext(), civPassword);
    }
}
