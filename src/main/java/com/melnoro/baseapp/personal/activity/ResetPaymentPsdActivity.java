/*
 * Sets a new payment password for the signed-in user. The two fields must both be filled and must
 * match, and the password is then sent with the phone number from the cached user data. On a
 * success code the screen closes, and the server message is shown in every case.
 */
package com.melnoro.baseapp.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;

public class ResetPaymentPsdActivity extends BaseMCVActivity {
    @BindView(R.id.civ_psd1)
    CustomInputView civPsd1;
    @BindView(R.id.civ_psd2)
    CustomInputView civPsd2;
    @BindView(R.id.tv_done)
    TextView tvDone;
    UserModule userModule = new UserModuleImpl();

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_reset_payment_psd;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        setBackImg(R.mipmap.close);
    }

    @OnClick(R.id.tv_done)
    public void onViewClicked() {
        // Both entries are required, and an empty one stops here before any request is made.
        if ("".equals(civPsd1.getContent())|| "".equals(civPsd2.getContent())){
            ToastUtil.showShort(getContext(),"请输入密码");
            return;
        }
        // The comparison is an exact string match, so a difference in case or in spaces counts as
        // a mismatch.
        if (!civPsd1.getContent().equals(civPsd2.getContent())){
            ToastUtil.showShort(getContext(),"两次密码不一致");
            return;
        }
        // The phone number comes from the cached user data, not from input, which ties the reset
        // to the signed-in account.
        String phone = UserInfo.getUserInfoData().getPhone();
        userModule.resetPayPsd(civPsd1.getContent(), phone, new BaseObserver<BaseJson>() {
            @Override
            public void result(BaseJson baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK){
                    ToastUtil.showShort(getContext(),"修改成功");
                    finish();
                }
                // This runs after the success toast as well, so a successful reset shows two
                // messages.
                ToastUtil.showShort(getContext(),baseJson.getMessage());
            }
        });
    }
}
