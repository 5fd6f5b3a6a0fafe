/*
 * Shows the signed-in user's profile, VIP tier, balance and activity counts, and sends taps on its
 * rows to other screens. Both onResume (when signed in) and an EVENT_REFRESH_USER_DATA from
 * RefreshViewHelper call getUserInfo. On success it stores the result in UserInfo, broadcasts
 * EVENT_GET_LOCAL_USER_DATA and fills the views through fillView; on failure it clears the
 * session. EventBus registration in onCreate and unregistration in onDestroy enclose
 * onMessageEvent, which binds a WeChat account from a WxLoginEvent. Logout clears UserInfo and
 * then broadcasts several refresh events.
 */
package com.melnoro.baseapp.personal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.event.RefreshPageEvent;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.helper.WeLoginHelper;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.event.WxLoginEvent;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;
import com.melnoro.baseapp.personal.entity.UserInfoData;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends BaseFragment {

    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.img_gender)
    ImageView imgGender;
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_person_address)
    TextView tvPersonAddress;
    @BindView(R.id.img_yu_e)
    ImageView imgYuE;
    @BindView(R.id.tv_yu_e)
    TextView tvYuE;
    @BindView(R.id.rl_to_wallet)
    RelativeLayout rlToWallet;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.ll_to_order)
    LinearLayout llToOrder;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.ll_to_course)
    LinearLayout llToCourse;
    @BindView(R.id.tv_course_num)
    TextView tvCourseNum;
    @BindView(R.id.ll_to_activity)
    LinearLayout llToActivity;
    @BindView(R.id.tv_activity_num)
    TextView tvActivityNum;
    @BindView(R.id.ll_to_collection)
    LinearLayout llToCollection;
    @BindView(R.id.tv_collection_num)
    TextView tvCollectionNum;
    @BindView(R.id.tv_modify_info)
    TextView tvModifyInfo;
    @BindView(R.id.rl_to_modify_phone)
    RelativeLayout rlToModifyPhone;
    @BindView(R.id.rl_to_address)
    RelativeLayout rlToAddress;
    @BindView(R.id.rl_to_feedback)
    RelativeLayout rlToFeedback;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    /**
     * Subscription to RefreshViewHelper taken in firstInit; kept so onDestroy can dispose it and
     * stop callbacks reaching a destroyed fragment.
     */
    Disposable disposable;

    /**
     * One module instance per fragment serves both the profile fetch and the WeChat bind request.
     */
    UserModule userModule = new UserModuleImpl();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onMessageEvent receiving
        // WxLoginEvent for the fragment's whole lifetime, including while it is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_fragment_personal;
    }

    @Override
    protected void firstInit() {
        // Only EVENT_REFRESH_USER_DATA triggers a fetch; every other event type emitted by the
        // helper is ignored here.
        disposable = RefreshViewHelper.getInstance()
                .subscribe(new Consumer<RefreshPageEvent>() {

                    @Override
                    public void accept(RefreshPageEvent event) throws Exception {
                        if (event.getType() == RefreshViewHelper.TYPE.EVENT_REFRESH_USER_DATA) {
                            getUserInfo();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the page when the user returns from another screen;
        // signed-out users skip the request and the views keep whatever they last showed.
        if (UserInfo.isLogin()) {
            getUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null when firstInit has not run, so the check avoids a NullPointerException.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @OnClick({R.id.ll_to_order, R.id.ll_to_course, R.id.ll_to_activity, R.id.ll_to_collection, R.id.rl_to_wallet,
            R.id.tv_modify_info, R.id.rl_to_modify_phone, R.id.rl_to_address, R.id.rl_to_feedback, R.id.tv_logout
    })
    public void onViewClicked(View view) {
        // Each id listed in the OnClick annotation maps to one case; an id added there without a
        // matching case does nothing.
        switch (view.getId()) {
            case R.id.rl_to_wallet:
                Router.openMyWalletActivity(getContext());
                break;
            case R.id.ll_to_order:
                Router.openOrderListActivity(getContext());
                break;
            case R.id.ll_to_course:
                Router.openMyCourseActivity(getContext());
                break;
            case R.id.ll_to_activity:
                Router.openMyActivityActivity(getContext());
                break;
            case R.id.ll_to_collection:
                Router.openMyCollectionActivity(getContext());
                break;
            case R.id.tv_modify_info:
                Router.openPersonalInfoActivity(getContext());
                break;
            case R.id.rl_to_modify_phone:
                Router.openModifyPhoneNumberActivity(getContext());
                break;
            case R.id.rl_to_address:
                Router.openAddressListActivity(getContext());
                break;
            case R.id.rl_to_feedback:
                Router.openFeedBackTypeActivity(getContext());
                break;
            case R.id.tv_logout:
                // The session is cleared before the broadcasts, so subscribers reacting to
                // EVENT_GET_LOCAL_USER_DATA read the signed-out state; the next two events select
                // index 0 of the main and home tabs.
                UserInfo.clear();
                RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_GET_LOCAL_USER_DATA);
                RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB, 0);
                RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_HOME_TAB, 0);
                RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_CLEAR_MY_COURSE);
                break;
        }
    }

    @OnClick(R.id.layout_bind_we_chat)
    public void onClickLayoutToBindWeChat(View view) {
        WeLoginHelper weLoginHelper = new WeLoginHelper();
        IWXAPI api = WeLoginHelper.getApi();
        // Login is only attempted when the WeChat app is present; otherwise a short toast says it
        // is not installed.
        if (api.isWXAppInstalled()) {
            weLoginHelper.login(api);
        } else {
            ToastUtil.showShort(getContext(), "未安装微信");
        }
    }

    /*
     * 功能：获取用户信息
     */
    private void getUserInfo() {
        // Success stores the data in UserInfo, announces it with EVENT_GET_LOCAL_USER_DATA and
        // fills the views. Any other code clears the stored user, switches the main tab to index 0
        // and leaves the views as they were. The server message is shown as a toast in both cases.
        userModule.getUserInfo(new BaseObserver<BaseJson<UserInfoData, Object, Object>>() {
            @Override
            public void result(BaseJson<UserInfoData, Object, Object> json) {
                super.result(json);
                if (json.getCode() == BaseJson.CODE_OK) {
                    UserInfo.setUserInfoData(json.getData());
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_GET_LOCAL_USER_DATA);
                    fillView(json.getData());
                } else {
                    UserInfo.clear();
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB, 0);
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_GET_LOCAL_USER_DATA);
                }
                ToastUtil.showShort(getContext(), json.getMessage());
            }
        });
    }

    private void fillView(UserInfoData data) {
        // Tiers use exclusive upper bounds: 799 gives V1, 800 and 2999 give V2, 3000 gives V3,
        // 29999 gives V4, and 30000 or more gives V5; negative amounts fall into V1.
        int amount = data.getConsumptionAmount();
        if (amount < 800) {
            tvVip.setText("V1");
        } else if (amount < 3000) {
            tvVip.setText("V2");
        } else if (amount < 8000) {
            tvVip.setText("V3");
        } else if (amount < 30000) {
            tvVip.setText("V4");
        } else {
            tvVip.setText("V5");
        }
        ImageLoader.loadCircle(imgAvatar, data.getAvatar());
        // Only the exact string MALE selects the male icon; any other value, null included, shows
        // the female icon.
        if ("MALE".equals(data.getSex())) {
            imgGender.setImageDrawable(getResources().getDrawable(R.mipmap.male));
        } else {
            imgGender.setImageDrawable(getResources().getDrawable(R.mipmap.female));
        }
        tvPersonName.setText(data.getRealName());
        tvPersonAddress.setText(data.getProvince() + " " + data.getCity());
        // Appending an empty string turns the numeric balance into text.
        tvYuE.setText(data.getAmount() + "");
        // Each counter label shows its count in parentheses only when the count is non-zero: 3
        // collections gives 收藏(3), while 0 gives just 收藏.
        if (data.getCollectionNum() != 0) {
            tvCollectionNum.setText("收藏(" + data.getCollectionNum() + ")");
        } else {
            tvCollectionNum.setText("收藏");
        }
        if (data.getCourseNum() != 0) {
            tvCourseNum.setText("课程(" + data.getCourseNum() + ")");
        } else {
            tvCourseNum.setText("课程");
        }
        if (data.getActivityNum() != 0) {
            tvActivityNum.setText("活动(" + data.getActivityNum() + ")");
        } else {
            tvActivityNum.setText("活动");
        }
        if (data.getOrderNum() != 0) {
            tvOrderNum.setText("订单(" + data.getOrderNum() + ")");
        } else {
            tvOrderNum.setText("订单");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxLoginEvent event) {
        // Binding needs a signed-in session, so the event is dropped when no token is stored.
        if (UserInfo.getToken() == null)
            return;
        // Success shows a fixed confirmation toast and failure shows the server's message; neither
        // branch re-fetches the profile.
        userModule.bindWx(event.getInfo(), new BaseObserver<BaseJson<Object, Object, Map>>() {
            @Override
            public void result(BaseJson<Object, Object, Map> json) {
                super.result(json);
                if (json.getCode() == BaseJson.CODE_OK) {
                    ToastUtil.showShort(getContext(), "绑定成功");
                } else {
                    ToastUtil.showShort(getContext(), json.getMessage());
                }
            }
        });
    }
}
