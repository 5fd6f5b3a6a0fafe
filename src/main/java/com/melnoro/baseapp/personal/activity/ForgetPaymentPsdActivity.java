/*
 * Verifies the signed-in user's phone with an SMS code before the payment password can be reset.
 * onCreate reads the phone from UserInfo and shows it masked in the title. The get-code button
 * requests a code and, on success, runs a 60-second countdown on the button; the next button sends
 * the entered code and, if the server accepts it, opens the reset screen and closes this one. The
 * countdown's Disposable is shared between the click handler and onDestroy, so the timer stops
 * either when it runs out or when the screen goes away.
 */
package com.melnoro.baseapp.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 忘记支付密码
 */
public class ForgetPaymentPsdActivity extends BaseMCVActivity {
    @BindView(R.id.tv_hint_title)
    TextView tvHintTitle;
    @BindView(R.id.tv_captcha)
    CustomInputView tvCaptcha;
    @BindView(R.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Filled in onCreate and used by both the code request and the code check.
     */
    String phone = "";
    /**
     * The running countdown; null until the first successful code request.
     */
    Disposable disposable;
    CommonModule commonModule = new CommonModuleImpl();

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_forget_payment_psd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        this.setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        phone = UserInfo.getUserInfoData().getPhone();
        // Keeps the first three and last four of the first eleven digits, so 13812345678 shows as
        // 138****5678; a value that does not start with eleven digits is shown unchanged.
        tvHintTitle.setText("验证手机号" + phone.replaceAll("^(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    @OnClick({R.id.tv_get_captcha, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_captcha:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(getContext(), "手机号为空");
                    return;
                }
                // The button is disabled before the request, so further taps cannot send another
                // code while the countdown runs. A refused request enables it again.
                setGetCaptchaBtnStyle(false);
                // The same "2" type string is passed to validatePhoneCaptcha below.
                commonModule.getCaptcha(phone, "2", new BaseObserver<BaseJson>() {
                    @Override
                    public void result(BaseJson json) {
                        super.result(json);
                        // A reply that arrives after the screen is gone starts no countdown, which
                        // onDestroy could no longer stop.
                        if (isDestroyed()) {
                            return;
                        }
                        if (json.getCode() == BaseJson.CODE_OK) {
                            // interval emits 0 at once and then one more value each second,
                            // delivered on the main thread so the TextView can be updated.
                            disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        // Seconds left: emission 0 shows "60秒后重试", emission 59
                                        // shows 1, and emission 60 gives 0, which restores the
                                        // label, re-enables the button and stops the timer.
                                        Long t = 60 - aLong;
                                        if (t <= 0) {
                                            tvGetCaptcha.setText("获取验证码");
                                            setGetCaptchaBtnStyle(true);
                                            disposable.dispose();
                                        } else {
                                            tvGetCaptcha.setText(t + "秒后重试");
                                        }
                                    });
                        } else {
                            setGetCaptchaBtnStyle(true);
                        }
                        // The server's message is toasted whether or not the code was sent.
                        ToastUtil.showShort(getContext(), json.getMessage());
                    }
                });
                break;
            case R.id.tv_next:
                // An empty code is stopped here without a server call.
                if (TextUtils.isEmpty(tvCaptcha.getContent())) {
                    ToastUtil.showShort(getContext(), "请输入验证码");
                    return;
                }
                commonModule.validatePhoneCaptcha(phone, tvCaptcha.getContent(), "2", new BaseObserver<BaseJson>() {
                    @Override
                    public void result(BaseJson json) {
                        super.result(json);
                        // Only an accepted code moves on; the reset screen opens and this one
                        // finishes, so back does not return to it.
                        if (json.getCode() == BaseJson.CODE_OK) {
                            Router.openResetPaymentPsdActivity(getContext());
                            finish();
                        }
                        ToastUtil.showShort(getContext(), json.getMessage());
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running so it no longer touches this screen's views;
        // disposing one that has already ended does nothing.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Only toggles whether the button takes taps; its text is set by the countdown.
     */
    private void setGetCaptchaBtnStyle(boolean canGet) {
        tvGetCaptcha.setEnabled(canGet);
    }
}
