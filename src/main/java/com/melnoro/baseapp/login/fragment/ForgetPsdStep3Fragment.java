/*
 * Asks for a new password twice. Only when both fields are filled and identical does it hand the
 * pair to the host's listener; otherwise it shows one of two short toasts.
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

public class ForgetPsdStep3Fragment extends BaseFragment {
    @Override
    protected void firstInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_forget_psd_step3;
    }

    @BindView(R.id.tv_psd)
    CustomInputView tvPsd;
    @BindView(R.id.tv_psd2)
    CustomInputView tvPsd2;
    @BindView(R.id.tv_next)
    TextView tvNext;

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        // Emptiness is checked first, so the mismatch toast appears only when both fields hold
        // text. Comparison is exact and case-sensitive.
        if (TextUtils.isEmpty(tvPsd.getContent()) || TextUtils.isEmpty(tvPsd2.getContent())) {
            ToastUtil.showShort(getContext(), "请输入密码");
        } else if (!tvPsd.getContent().equals(tvPsd2.getContent())) {
            ToastUtil.showShort(getContext(), "两次密码不一致");
        } else {
            if (onNextClickListener != null) {
                // Both values are forwarded even though they are equal at this point. Without a
                // listener, the tap has no effect.
                onNextClickListener.onNext(tvPsd.getContent(), tvPsd2.getContent());
            }
        }
    }

    public void setOnNextClickListener(OnNextClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    OnNextClickListener onNextClickListener;

    public interface OnNextClickListener {
        void onNext(String password, String confirm);
    }
}
