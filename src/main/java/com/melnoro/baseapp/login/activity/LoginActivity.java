/*
 * Runs the login screen, with two ways in. Password login checks that the account and password
 * fields are filled, then sends them through the user module. On success it stores the returned
 * token and user id, closes the screen and broadcasts a user-data refresh. WeChat login starts
 * through WeLoginHelper, and its outcome arrives later as a WxLoginEvent on EventBus. The activity
 * is registered for that event from onCreate until onDestroy, and the event's info is exchanged
 * through the user module either for credentials or for a route to registration. Other links open
 * the forgot-password and register screens.
 */
package com.melnoro.baseapp.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.helper.WeLoginHelper;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.event.WxLoginEvent;
import com.melnoro.baseapp.login.entity.LoginResult;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseMCVActivity {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.rl_top_title)
    RelativeLayout rlTopTitle;
    @BindView(R.id.civ_account)
    CustomInputView civAccount;
    @BindView(R.id.civ_psd)
    CustomInputView civPsd;
    @BindView(R.id.tv_forget_psd)
    TextView tvForgetPsd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_wechat_login)
    LinearLayout llWechatLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;


    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login_main;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The title bar is given a fixed 44dp height, converted to pixels for this device, and
        // full width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 44));
        // Pushing the bar down by the status bar height keeps the close button and title out from
        // under the system status bar.
        params.topMargin = getStatusBarHeight(getContext());
        rlTopTitle.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Created lazily on the first WeChat tap and then reused; the code-500 branch of
     * onMessageEvent calls this same instance.
     */
    WeLoginHelper weLoginHelper;

    @OnClick({R.id.img_close, R.id.tv_forget_psd, R.id.tv_login, R.id.ll_wechat_login, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                onBackClick();
                break;
            case R.id.tv_forget_psd:
                Router.openForgetPsdActivity(getContext());
                break;
            case R.id.tv_login:
                // The account is checked before the password, so if both are empty only the
                // account prompt is shown.
                if (TextUtils.isEmpty(civAccount.getContent())) {
                    ToastUtil.showShort(getContext(), "请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(civPsd.getContent())) {
                    ToastUtil.showShort(getContext(), "请输入密码");
                    return;
                }
                userModule.login(civPsd.getContent(), civAccount.getContent(), new BaseObserver<BaseJson<Object, Object, LoginResult>>() {
                    @Override
                    public void result(BaseJson<Object, Object, LoginResult> baseJson) {
                        super.result(baseJson);
                        // Only CODE_OK stores credentials and closes the screen; any other code
                        // leaves the user here with the fields intact.
                        if (baseJson.getCode() == BaseJson.CODE_OK) {
                            UserInfo.setToken(baseJson.getValues().getToken());
                            UserInfo.setUserId(baseJson.getValues().getUserId());
                            finish();
                            // The refresh is broadcast after finish() so other screens reload with
                            // the token and user id just stored.
                            RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_USER_DATA);
                        }
                        // Runs for success and failure alike, so the server message is always
                        // shown.
                        ToastUtil.showShort(getContext(), baseJson.getMessage());
                    }
                });
                break;
            case R.id.ll_wechat_login:
                if (weLoginHelper == null) {
                    weLoginHelper = new WeLoginHelper();
                }
                // The API object comes from a static accessor rather than from the helper instance
                // created above.
                IWXAPI api = WeLoginHelper.getApi();
                if (api.isWXAppInstalled())
                    weLoginHelper.login(api);
                else
                    ToastUtil.showShort(getContext(), "未安装微信");
                break;
            case R.id.tv_register:
                Router.openRegisterActivity(getContext());
                break;
        }
    }

    /**
     * MAIN delivery runs this on the UI thread, so the finish, toast and navigation calls inside
     * are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxLoginEvent event) {
        userModule.wxlogin(event.getInfo(), new BaseObserver<BaseJson<Object, Object, Map>>() {
            @Override
            public void result(BaseJson<Object, Object, Map> baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    Logger.d(baseJson.getValues());
                    Map map = baseJson.getValues();
                    // A success without a userId key does nothing at all, with no toast and no
                    // navigation.
                    if(map.containsKey("userId")){
                        // The code expects userId as a Double, for example 42.0, which longValue()
                        // then turns into 42 for storage.
                        Double userId = (Double) map.get("userId");
                        String token = (String) map.get("token");
                        UserInfo.setToken(token);
                        UserInfo.setUserId(userId.longValue());
                        finish();
                        RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_USER_DATA);
                    }
                } else if (baseJson.getCode() == 500) {
                    weLoginHelper.setOnGetTokenListener(new WeLoginHelper.OnGetTokenListener() {
                        @Override
                        public void success(String openId, String content) {
                            Router.openRegisterActivity(getContext(), openId);
                        }
                    });
                } else {
                    ToastUtil.showShort(getContext(), baseJson.getMessage());
                }
            }
        });
    }

    /**
     * Initialised at construction, before onCreate, so both the click handler and the event
     * callback can use it.
     */
    UserModule userModule = new UserModuleImpl();
}
