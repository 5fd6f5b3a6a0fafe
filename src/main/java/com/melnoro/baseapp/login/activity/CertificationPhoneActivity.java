/*
 * Completes registration by phone. The user enters a phone number, requests a captcha, then
 * submits the captcha with the RegisterInfo received as the "registerInfo" intent extra. A
 * successful captcha request disables the request button and starts a 60-second countdown kept in
 * disposable, which onDestroy disposes. Registration either stores the returned token and user id
 * and closes the screen, or opens the login screen when no token comes back. The login link goes
 * straight to the login screen.
 */
package com.melnoro.baseapp.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.login.mode.RegisterInfo;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CertificationPhoneActivity extends BaseMCVActivity {
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    CustomInputView tvPhone;
    @BindView(R.id.tv_captcha)
    CustomInputView tvCaptcha;
    @BindView(R.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    UserModule userModule = new UserModuleImpl();
    CommonModule commonModule = new CommonModuleImpl();
    Disposable disposable;
    RegisterInfo registerInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // registerInfo is read only here and used only in the tv_next branch, which calls its
        // getters.
        registerInfo = (RegisterInfo) getIntent().getSerializableExtra("registerInfo");

        // A zero-height spacer whose top margin equals the status bar height, pushing the content
        // after it below the status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.topMargin = getStatusBarHeight(getContext());
        vStatusBar.setLayoutParams(layoutParams);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_certification_phone;
    }

    @OnClick({R.id.tv_get_captcha, R.id.tv_next, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_captcha:
                // An empty phone stops here with a prompt; nothing else is checked before the
                // request.
                if (TextUtils.isEmpty(tvPhone.getContent())) {
                    ToastUtil.showShort(getContext(), "请输入手机号");
                    return;
                }
                commonModule.getCaptcha(tvPhone.getContent(), "1", new BaseObserver<BaseJson>() {
                    @Override
                    public void result(BaseJson baseJson) {
                        super.result(baseJson);
                        // This toast comes before the code check, so both failures and successes
                        // show the server message.
                        ToastUtil.showShort(getContext(), baseJson.getMessage());
                        // No countdown starts once the screen is destroyed: onDestroy has run.
                        if (baseJson.getCode() == BaseJson.CODE_OK && !isDestroyed()) {
                            setGetCaptchaBtnStyle(false);
                            // interval(0, 1s) emits 0 at once, then 1, 2 and so on each second,
                            // and observeOn keeps updates on the main thread. Disabling the button
                            // just before keeps a second tap from starting another countdown over
                            // this field.
                            disposable = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        // Remaining seconds: emission 0 shows "60秒后重试" and
                                        // emission 59 shows 1. Emission 60 gives 0, which restores
                                        // the label, re-enables the button and disposes the
                                        // stream.
                                        aLong = 60 - aLong;
                                        if (aLong <= 0) {
                                            tvGetCaptcha.setText("获取验证码");
                                            setGetCaptchaBtnStyle(true);
                                            disposable.dispose();
                                        } else {
                                            tvGetCaptcha.setText(aLong + "秒后重试");
                                        }
                                    });
                        }
                    }
                });

                break;
            case R.id.tv_next:
                // Only the captcha is checked for emptiness here; the phone is taken from tvPhone
                // as it stands.
                if (TextUtils.isEmpty(tvCaptcha.getContent())) {
                    ToastUtil.showShort(getContext(), "请输入验证码");
                    return;
                }
                // The register call combines fields from registerInfo with the phone and captcha
                // typed on this screen.
                userModule.register(registerInfo.getBirthYear(), registerInfo.getCityCode(), tvCaptcha.getContent(), registerInfo.getLoginPassword(), registerInfo.getNickName(),
                        registerInfo.getPayPassword(), tvPhone.getContent(), registerInfo.getProvinceCode(), registerInfo.getSex(), registerInfo.getOpenId(), new BaseObserver<BaseJson>() {
                            @Override
                            public void result(BaseJson baseJson) {
                                super.result(baseJson);
                                if (baseJson.getCode() == BaseJson.CODE_OK) {
                                    // On CODE_OK, a values map containing "token" logs the user in
                                    // directly. Missing values or a missing token opens the login
                                    // screen instead. Either way this screen finishes.
                                    if (baseJson.getValues() != null) {
                                        Map map = (Map) baseJson.getValues();
                                        if (map.containsKey("token")) {
                                            UserInfo.setToken((String) map.get("token"));
                                            // userId must be a Double in the map, or the cast
                                            // throws ClassCastException; longValue drops any
                                            // fraction.
                                            UserInfo.setUserId(((Double) map.get("userId")).longValue());
                                            finish();
                                            // Signals listeners to reload user data now that the
                                            // token and id are stored.
                                            RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_USER_DATA);
                                        } else {
                                            Router.openLoginActivity(getActivity());
                                            finish();
                                        }
                                    } else {
                                        Router.openLoginActivity(getActivity());
                                        finish();
                                    }
                                }
                                // Shown for every reply, including failures that leave the screen
                                // open.
                                ToastUtil.showShort(getContext(), baseJson.getMessage());
                            }
                        });
                break;
            case R.id.tv_login:
                Router.openLoginActivity(getActivity());
                finish();
                break;
        }
    }

    /**
     * Only toggles the enabled state; the label text is set by the countdown.
     */
    private void setGetCaptchaBtnStyle(boolean usable) {
        tvGetCaptcha.setEnabled(usable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown still running when the screen closes.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
