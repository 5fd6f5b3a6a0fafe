/*
 * Runs a phone-number change as two CertifyPhoneFragment instances shown in turn in one container.
 * Each step's get-captcha listener requests a captcha and, on CODE_OK, starts a one-second
 * countdown whose subscription is kept in that step's own Disposable field, and onDestroy disposes
 * both. Each step's next listener first checks the captcha with validatePhoneCaptcha, then makes
 * its follow-up call: validatePhone swaps in the second fragment, and updatePhone finishes the
 * screen. Every listener is attached before the first fragment is shown.
 */
package com.melnoro.baseapp.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;
import com.melnoro.baseapp.personal.fragment.CertifyPhoneFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Two-step phone change in one container. The first step verifies the captcha sent to the
 * entered number, then sends that number to validatePhone. Only on success does the second step
 * replace it, verify a captcha for the new number and save that number.
 */
public class ModifyPhoneNumberActivity extends BaseMCVActivity {

    @BindView(R.id.fl_fragmentContainer)
    FrameLayout flFragmentContainer;

    /**
     * Both fragments are built in onCreate, and callbacks read these fields only when a reply
     * arrives, so newPhoneFragment is already assigned by the time the first step's success shows
     * it.
     */
    CertifyPhoneFragment oldPhoneFragment;
    CertifyPhoneFragment newPhoneFragment;

    /**
     * Every getCaptcha and validatePhoneCaptcha call below passes the same "4" string, so a
     * captcha is checked with the value it was requested with.
     */
    UserModule userModule = new UserModuleImpl();
    CommonModule commonModule = new CommonModuleImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        setBackImg(R.mipmap.close);

        CertifyPhoneFragment.OnGetCaptchaClickListener onGetCaptchaClickListener = new CertifyPhoneFragment.OnGetCaptchaClickListener() {
            @Override
            public void onGetCaptchaClick(String phone) {
                commonModule.getCaptcha(phone, "4", new BaseObserver<BaseJson>() {
                    @Override
                    public void result(BaseJson result) {
                        super.result(result);
                        if (result.getCode() == BaseJson.CODE_OK) {

                        }
                    }
                });
            }
        };

        oldPhoneFragment = new CertifyPhoneFragment();
        // The first step gets type 0 and the second gets type 1, which is the only configuration
        // difference between the two instances apart from their listeners.
        oldPhoneFragment.setType(0);

        oldPhoneFragment.setOnGetCaptchaClickListener(new CertifyPhoneFragment.OnGetCaptchaClickListener() {
            @Override
            public void onGetCaptchaClick(String phone) {
                // An empty number is rejected with a toast, so no request is sent and no countdown
                // starts.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(getContext(), "请输入手机号");
                    return;
                }
                commonModule.getCaptcha(phone, "4", new BaseObserver<BaseJson>() {
                    @Override
                    public void result(BaseJson result) {
                        super.result(result);
                        // No countdown starts once the screen is destroyed: onDestroy has run.
                        if (result.getCode() == BaseJson.CODE_OK && !isDestroyed()) {
                            // 60-second countdown before a new captcha can be requested
                            oldPhoneDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        // interval(0, 1 s) emits 0 at once and then 1, 2, and so
                                        // on, so the label reads 60 on the first tick and 1 on
                                        // tick 59; tick 60 gives 0 and ends the countdown.
                                        Long time = 60L - aLong;
                                        if (time <= 0) {
                                            oldPhoneFragment.setTvGetCaptchaText("获取验证码");
                                            oldPhoneFragment.setGetCaptchaBtnStyle(true);
                                            // Tick 60 arrives sixty seconds after subscribing, so
                                            // by then the field holds this subscription and
                                            // disposing it stops further ticks.
                                            oldPhoneDisposable.dispose();
                                        } else {
                                            oldPhoneFragment.setTvGetCaptchaText(time + "秒后重试");
                                        }
                                    });
                        }
                        // The server message is shown whether or not the request succeeded.
                        ToastUtil.showShort(getContext(), result.getMessage());
                    }
                });
            }
        });
        oldPhoneFragment.setOnNextClickListener(new CertifyPhoneFragment.OnNextClickListener() {
            @Override
            public void onNextClick(String phone, String captcha) {
                // The phone is checked before the captcha, so when both are empty only the phone
                // prompt appears.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(getContext(), "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtil.showShort(getContext(), "请输入验证码");
                    return;
                }
                // The captcha sent to the current number is verified first. validatePhone runs
                // only when that check returns CODE_OK.
                commonModule.validatePhoneCaptcha(phone, captcha, "4", new BaseObserver<BaseJson>() {
                    @Override
                    public void result(BaseJson result) {
                        super.result(result);
                        if (result.getCode() == BaseJson.CODE_OK) {
                            // validatePhone receives the same number whose captcha was just
                            // accepted.
                            userModule.validatePhone(phone, new BaseObserver<BaseJson>() {
                                @Override
                                public void result(BaseJson result) {
                                    super.result(result);
                                    if (result.getCode() == BaseJson.CODE_OK) {
                                        // Only a validatePhone success moves to the second step.
                                        // On failure the first step stays up for another attempt.
                                        showFragment(R.id.fl_fragmentContainer, newPhoneFragment);
                                    }
                                    ToastUtil.showShort(getContext(), result.getMessage());
                                }
                            });
                        }
                        // This toast reports the captcha check itself, so on success it appears
                        // alongside the one from validatePhone.
                        ToastUtil.showShort(getContext(), result.getMessage());
                    }
                });
            }
        });

        // The second step mirrors the first but has its own countdown field, so the two timers
        // never share state.
        newPhoneFragment = new CertifyPhoneFragment();
        newPhoneFragment.setType(1);
        newPhoneFragment.setOnGetCaptchaClickListener(new CertifyPhoneFragment.OnGetCaptchaClickListener() {
            @Override
            public void onGetCaptchaClick(String phone) {
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(getContext(), "请输入手机号");
                    return;
                }
                commonModule.getCaptcha(phone, "4", new BaseObserver<BaseJson>() {
                    @Override
                    public void result(BaseJson result) {
                        super.result(result);
                        // This uses the same isDestroyed guard and 60-tick countdown as the first
                        // step, writing to newPhoneDisposable and this fragment's label.
                        if (result.getCode() == BaseJson.CODE_OK && !isDestroyed()) {
                            newPhoneDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        Long time = 60L - aLong;
                                        if (time <= 0) {
                                            newPhoneFragment.setTvGetCaptchaText("获取验证码");
                                            newPhoneFragment.setGetCaptchaBtnStyle(true);
                                            newPhoneDisposable.dispose();
                                        } else {
                                            newPhoneFragment.setTvGetCaptchaText(time + "秒后重试");
                                        }
                                    });
                        }
                        ToastUtil.showShort(getContext(), result.getMessage());
                    }
                });
            }
        });
        newPhoneFragment.setOnNextClickListener(new CertifyPhoneFragment.OnNextClickListener() {
            @Override
            public void onNextClick(String phone, String captcha) {
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(getContext(), "手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtil.showShort(getContext(), "验证码不能为空");
                    return;
                }
                commonModule.validatePhoneCaptcha(phone, captcha, "4", new BaseObserver<BaseJson>() {
                    @Override
                    public void result(BaseJson result) {
                        super.result(result);
                        if (result.getCode() == BaseJson.CODE_OK) {
                            // updatePhone receives the new number only after its captcha passes.
                            userModule.updatePhone(phone, new BaseObserver<BaseJson>() {
                                @Override
                                public void result(BaseJson result) {
                                    super.result(result);
                                    if (result.getCode() == BaseJson.CODE_OK) {
                                        ToastUtil.showShort(getContext(), "修改成功");
                                        // finish ends the flow on success. On failure the second
                                        // step stays open and shows the server message.
                                        finish();
                                    }
                                    ToastUtil.showShort(getContext(), result.getMessage());
                                }
                            });
                        }
                        ToastUtil.showShort(getContext(), result.getMessage());
                    }
                });
            }
        });
        // The first step is shown last, after every listener above has been attached.
        showFragment(R.id.fl_fragmentContainer, oldPhoneFragment);
    }

    /**
     * Each field is null until a captcha request for its step succeeds, and each later success
     * replaces it with the newest countdown.
     */
    Disposable oldPhoneDisposable;
    Disposable newPhoneDisposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either timer may never have started, hence the null checks. Disposing stops ticks that
        // would otherwise keep updating a fragment label after the screen is gone.
        if (oldPhoneDisposable != null) {
            oldPhoneDisposable.dispose();
        }
        if (newPhoneDisposable != null) {
            newPhoneDisposable.dispose();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_modify_phone_number;
    }

    @Override
    protected View getContentView() {
        return null;
    }

}
