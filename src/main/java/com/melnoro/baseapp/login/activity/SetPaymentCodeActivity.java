/*
 * Second registration step: it receives the RegisterInfo built on the previous screen and asks for
 * a payment password twice. When both entries match, it adds the password to that object and
 * forwards it to phone certification, closing itself. The login link leaves registration and
 * returns to the login screen.
 */
package com.melnoro.baseapp.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.login.mode.RegisterInfo;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;

public class SetPaymentCodeActivity extends BaseMCVActivity {
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.civ_code)
    CustomInputView civCode;
    @BindView(R.id.civ_code2)
    CustomInputView civCode2;
    @BindView(R.id.tv_next)
    TextView tvNext;
    RegisterInfo registerInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_set_payment_code;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the "registerInfo" extra set by the previous screen; "Next" writes into this
        // object, so it is expected to be present.
        registerInfo = (RegisterInfo) getIntent().getSerializableExtra("registerInfo");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.topMargin = getStatusBarHeight(getContext());
        vStatusBar.setLayoutParams(params);
    }


    @OnClick({R.id.tv_login, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                Router.openLoginActivity(getActivity());
                finish();
                break;
            case R.id.tv_next:
                // Both fields must be filled before they are compared, so an empty pair produces
                // the entry prompt rather than the mismatch message.
                if(TextUtils.isEmpty(civCode.getContent())|| TextUtils.isEmpty(civCode2.getContent())){
                    ToastUtil.showShort(getContext(),"请输入支付密码");
                    return;
                }
                // An exact string comparison; for example "1234" and "1243" are rejected as
                // different.
                if(!civCode.getContent().equals(civCode2.getContent())){
                    ToastUtil.showShort(getContext(),"两次密码不一致");
                    return;
                }
                registerInfo.setPayPassword(civCode.getContent());
                // The same object that has built up through the earlier steps moves on to the next
                // screen, now with the payment password added.
                Router.openCertificationPhoneActivity(getContext(),registerInfo);
                finish();
                break;
        }
    }
    UserModule userModule = new UserModuleImpl();
    CommonModule commonModule = new CommonModuleImpl();

}
