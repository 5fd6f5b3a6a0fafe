/*
 * Runs a password reset as three fragments, shown one at a time in fl_fragmentContainer. Step 1
 * checks the phone with validatePhone and, on CODE_OK, hands it to step 2. Step 2 requests and
 * validates a captcha. Step 3 sends the new password with that phone, then opens the login screen.
 * The step listeners set the phone and captcha fields, so each step relies on the one before it
 * having succeeded.
 */
package com.melnoro.baseapp.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.login.fragment.ForgetPsdStep1Fragment;
import com.melnoro.baseapp.login.fragment.ForgetPsdStep2Fragment;
import com.melnoro.baseapp.login.fragment.ForgetPsdStep3Fragment;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;

public class ForgetPasswordActivity extends BaseMCVActivity {
    @BindView(R.id.ll_action_bar)
    LinearLayout llActionBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_fragmentContainer)
    FrameLayout flFragmentContainer;

    ForgetPsdStep1Fragment forgetPsdStep1Fragment;
    ForgetPsdStep2Fragment forgetPsdStep2Fragment;
    ForgetPsdStep3Fragment forgetPsdStep3Fragment;

    UserModule userModule = new UserModuleImpl();
    CommonModule commonModule = new CommonModuleImpl();

    String phone;
    String captcha;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A top margin of the status bar height pushes the custom action bar below the status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getStatusBarHeight(getContext());
        llActionBar.setLayoutParams(layoutParams);

        forgetPsdStep1Fragment = new ForgetPsdStep1Fragment();
        // phone is stored before validation, so it holds the last entered number even if the
        // server rejects it.
        forgetPsdStep1Fragment.setNextClickListener(phone -> {
            this.phone = phone;
            userModule.validatePhone(phone, new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson baseJson) {
                    super.result(baseJson);
                    if (baseJson.getCode() == BaseJson.CODE_OK) {
                        // forgetPsdStep2Fragment is created further down in onCreate, but this
                        // listener runs only on a later click, when the field is already set.
                        forgetPsdStep2Fragment.setPhone(phone);
                        showFragment(R.id.fl_fragmentContainer, forgetPsdStep2Fragment);
                    } else {
                        ToastUtil.showShort(getContext(), baseJson.getMessage());
                    }
                }
            });
        });


        forgetPsdStep2Fragment = new ForgetPsdStep2Fragment();
        forgetPsdStep2Fragment.setOnGetCaptchaClick(() -> {
            // Uses the phone saved in step 1 and passes "3", the same type that
            // validatePhoneCaptcha receives below.
            commonModule.getCaptcha(phone, "3", new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson baseJson) {
                    super.result(baseJson);
                    if (baseJson.getCode() == BaseJson.CODE_OK) {
                        // The fragment's timer starts only after the server accepts the captcha
                        // request.
                        forgetPsdStep2Fragment.startTimer();
                    }
                    ToastUtil.showShort(getContext(), baseJson.getMessage());
                }
            });
        });
        forgetPsdStep2Fragment.setOnNextClickListener(captcha -> {
            commonModule.validatePhoneCaptcha(phone, captcha, "3", new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson baseJson) {
                    super.result(baseJson);
                    if (baseJson.getCode() == BaseJson.CODE_OK) {
                        // Saved only when the server accepts the captcha, just before step 3 is
                        // shown.
                        ForgetPasswordActivity.this.captcha = captcha;
                        // forgetPsdStep3Fragment is assigned later in onCreate, but this callback
                        // runs afterwards, so the field is set by then.
                        showFragment(R.id.fl_fragmentContainer, forgetPsdStep3Fragment);
                    }
                    ToastUtil.showShort(getContext(), baseJson.getMessage());
                }
            });
        });

        forgetPsdStep3Fragment = new ForgetPsdStep3Fragment();
        forgetPsdStep3Fragment.setOnNextClickListener((password, confirm) -> {
            // resetPsd receives the new password and the phone kept from step 1.
            userModule.resetPsd(password, phone, new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson baseJson) {
                    super.result(baseJson);
                    if (baseJson.getCode() == BaseJson.CODE_OK) {
                        // On success the user lands on the login screen and this flow closes; the
                        // server message is toasted in every case.
                        Router.openLoginActivity(getActivity());
                        finish();
                    }
                    ToastUtil.showShort(getContext(), baseJson.getMessage());
                }
            });
        });

        // Step 1 is shown last, once all three fragments and their listeners are ready.
        showFragment(R.id.fl_fragmentContainer, forgetPsdStep1Fragment);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_forget_psd;
    }

}
