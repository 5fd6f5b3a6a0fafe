/*
 * Asks for the current payment password and, once the server accepts it, opens the reset-password
 * screen and closes this one. The check can start from the keyboard's done key or from the next
 * button. Both run the same empty check, the same UserModule.validatePayPsd call and the same
 * handling of the reply.
 */
package com.melnoro.baseapp.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;

/**
 * 修改支付密码
 */
public class ModifyPaymentPsdActivity extends BaseMCVActivity {

    @BindView(R.id.civ_password)
    CustomInputView civPassword;
    @BindView(R.id.tv_next)
    TextView tvNext;
    UserModule userModule = new UserModuleImpl();

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_modify_payment_psd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        this.setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        // The back button shows a close icon on this screen.
        this.setBackImg(R.mipmap.close);
        civPassword.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE); //设置EditText右下角的按钮样式
        // Listens for the done key so the password can be sent without tapping next.
        civPassword.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions skip the check.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(civPassword.getContent())) {
                        ToastUtil.showShort(getContext(), "请输入密码");
                        // Every path returns false, so the action is never reported as handled and
                        // the editor's default handling still runs.
                        return false;
                    }
                    userModule.validatePayPsd(civPassword.getContent(), new BaseObserver<BaseJson>(){
                        @Override
                        public void result(BaseJson json) {
                            super.result(json);
                            // Only an accepted password moves on; the server's message is toasted
                            // either way.
                            if (json.getCode() == BaseJson.CODE_OK) {
                                Router.openResetPaymentPsdActivity(getContext());
                                finish();
                            }
                            ToastUtil.showShort(getContext(), json.getMessage());
                        }
                    });
                }
                return false;
            }
        });
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        // The same check as the done-key path: an empty password is stopped here without a
        // request.
        if (TextUtils.isEmpty(civPassword.getContent())) {
            ToastUtil.showShort(getContext(), "请输入密码");
            return;
        }
        userModule.validatePayPsd(civPassword.getContent(), new BaseObserver<BaseJson>() {
            @Override
            public void result(BaseJson json) {
                super.result(json);
                // On success the reset screen opens and this one finishes, so back skips it.
                if (json.getCode() == BaseJson.CODE_OK) {
                    Router.openResetPaymentPsdActivity(getContext());
                    finish();
                }
                ToastUtil.showShort(getContext(), json.getMessage());
            }
        });
    }
}
