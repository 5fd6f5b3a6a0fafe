/*
 * Shows a phone-number and captcha form whose captions depend on type, and hands the user's input
 * to two caller-supplied listeners instead of verifying anything itself. setType must be called
 * before firstInit, because firstInit is the only place type is read. The host then controls the
 * captcha button through setTvGetCaptchaText and setGetCaptchaBtnStyle.
 */
package com.melnoro.baseapp.personal.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.widget.CustomInputView;

public class CertifyPhoneFragment extends BaseFragment {

    @BindView(R.id.civ_phone)
    CustomInputView civPhone;
    @BindView(R.id.civ_captcha)
    CustomInputView civCaptcha;
    @BindView(R.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R.id.tv_finish_hint)
    TextView tvFinishHint;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_top_hint)
    TextView tvTopHint;

    // 0: certify the old phone, 1: bind the new phone
    int type;

    OnGetCaptchaClickListener onGetCaptchaClickListener;
    OnNextClickListener onNextClickListener;

    @Override
    protected void firstInit() {
        // Any type other than 0 or 1 leaves the layout's default texts and hint visibility as they
        // are.
        if (type == 0) {
            tvTopHint.setText("验证旧手机");
            tvFinishHint.setVisibility(View.GONE);
            tvNext.setText("下一步");
        } else if (type == 1) {
            tvTopHint.setText("请绑定新手机");
            tvFinishHint.setVisibility(View.VISIBLE);
            tvNext.setText("完成");
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhoneNumber() {
        return civPhone.getContent();
    }

    public String getCaptcha() {
        return civCaptcha.getContent();
    }

    @OnClick({R.id.tv_get_captcha, R.id.tv_next})
    public void onViewClicked(View view) {
        // Both buttons share this handler; if a listener was never set, its click does nothing.
        switch (view.getId()) {
            case R.id.tv_get_captcha:
                if (onGetCaptchaClickListener != null) {
                    // Only the raw phone text is passed, so checking its format is left to the
                    // listener.
                    onGetCaptchaClickListener.onGetCaptchaClick(civPhone.getContent());
                }
                break;
            case R.id.tv_next:
                if (onNextClickListener != null) {
                    // type is not passed, so a listener that serves both steps has to track which
                    // step it configured.
                    onNextClickListener.onNextClick(civPhone.getContent(), civCaptcha.getContent());
                }
                break;
        }
    }

    public void setOnGetCaptchaClickListener(OnGetCaptchaClickListener onGetCaptchaClickListener) {
        this.onGetCaptchaClickListener = onGetCaptchaClickListener;
    }

    public void setOnNextClickListener(OnNextClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    /**
     * These methods touch views directly, so they work only while the views are bound.
     */
    public void setTvGetCaptchaText(String text) {
        tvGetCaptcha.setText(text);
    }

    public void setGetCaptchaBtnStyle(boolean isEnable) {
        tvGetCaptcha.setEnabled(isEnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_fragment_certify_phone_number;
    }

    public interface OnGetCaptchaClickListener {
        void onGetCaptchaClick(String phoneNumber);
    }

    public interface OnNextClickListener {
        void onNextClick(String phoneNumber, String captcha);
    }
}
