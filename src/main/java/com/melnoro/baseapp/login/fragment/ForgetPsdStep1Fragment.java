/*
 * Collects a phone number in a custom input view. Tapping Next with a non-empty number hands it to
 * a listener that the host registers; an empty number only raises a short toast.
 */
package com.melnoro.baseapp.login.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.widget.CustomInputView;

public class ForgetPsdStep1Fragment extends BaseFragment {
    @Override
    protected void firstInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_forget_psd_step1;
    }

    @BindView(R.id.tv_phone)
    CustomInputView tvPhone;
    @BindView(R.id.tv_next)
    TextView tvNext;

    @OnClick(R.id.tv_next)
    public void onNextClick() {
        // Only emptiness is checked here, so any non-empty text, whatever its format, is passed
        // on.
        if (TextUtils.isEmpty(tvPhone.getContent())) {
            ToastUtil.showShort(getContext(), "请输入手机号码");
        } else {
            // If the host has not registered a listener, a valid tap does nothing at all.
            if (onNextClickListener != null) {
                onNextClickListener.onNext(tvPhone.getContent());
            }
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setNextClickListener(OnNextClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    OnNextClickListener onNextClickListener;

    public interface OnNextClickListener {
        void onNext(String phone);
    }
}
