/*
 * Shows the already-verified phone number in masked form, lets the user ask for a verification
 * code and enter it, and forwards a non-empty code on Next. Requesting a code goes through a host
 * callback and disables the request button. The only path that re-enables it is startTimer, which
 * the host calls to run a countdown of about 60 seconds on the button text. setPhone must run
 * before onStart for the masked phone line to appear. onDestroy stops any countdown still running.
 */
package com.melnoro.baseapp.login.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.widget.CustomInputView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ForgetPsdStep2Fragment extends BaseFragment {
    @Override
    protected void firstInit() {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three and the last four of the first eleven digits. For example,
            // 13812345678 becomes 138****5678. If the start of the string is not eleven digits,
            // replaceFirst finds no match and the number is shown in full.
            String maskedPhone = phone.replaceFirst("^(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tvPhone.setText("手机号" + maskedPhone + "已验证成功");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_forget_psd_step2;
    }

    @BindView(R.id.tv_hpne)
    TextView tvPhone;
    @BindView(R.id.tv_captcha)
    CustomInputView tvCaptcha;
    @BindView(R.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R.id.tv_next)
    TextView tvNext;

    @OnClick({R.id.tv_get_captcha, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_captcha:
                // Without a registered callback, the tap neither requests a code nor disables the
                // button.
                if (onGetCaptchaClick != null) {
                    onGetCaptchaClick.getCaptcha();
                    // The button stays disabled until a countdown started by startTimer reaches
                    // zero. If the host never calls startTimer, it never becomes tappable again.
                    setGetCaptchaBtnStyle(false);
                }
                break;
            case R.id.tv_next:
                // As in the first step, only emptiness is checked before the code goes to the
                // listener.
                if (TextUtils.isEmpty(tvCaptcha.getContent())) {
                    ToastUtil.showShort(getContext(), "请输入验证码");
                } else {
                    if (onNextClickListener != null) {
                        onNextClickListener.onNext(tvCaptcha.getContent());
                    }
                }
                break;
        }
    }

    Disposable disposable;

    public void startTimer() {
        // interval(0, 1, SECONDS) emits 0 at once and then 1, 2, … each second. Ticks are moved to
        // the main thread because they touch views.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The counter maps to the remaining seconds: tick 0 shows 60, tick 59 shows 1,
                    // and tick 60 (after 60 seconds) gives 0, which restores the label and the
                    // button.
                    Long time = 60 - aLong;
                    if (time <= 0) {
                        tvGetCaptcha.setText("获取验证码");
                        setGetCaptchaBtnStyle(true);
                        // Stops further ticks, so the label is not rewritten with zero or negative
                        // counts.
                        disposable.dispose();
                    } else {
                        tvGetCaptcha.setText(time + "秒后重试");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a countdown still running, so no tick reaches the released views.
        if (disposable != null) {
            disposable.dispose();
        }
    }


    public void setOnGetCaptchaClick(onGetCaptchaClick onGetCaptchaClick) {
        this.onGetCaptchaClick = onGetCaptchaClick;
    }

    private void setGetCaptchaBtnStyle(boolean usable) {
        tvGetCaptcha.setEnabled(usable);
    }

    onGetCaptchaClick onGetCaptchaClick;

    public interface onGetCaptchaClick {
        void getCaptcha();
    }

    /**
     * Set by the host through setPhone and read only in onStart.
     */
    String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOnNextClickListener(OnNextClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    OnNextClickListener onNextClickListener;

    public interface OnNextClickListener {
        void onNext(String captcha);
    }
}
