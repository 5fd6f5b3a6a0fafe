/*
 * Shows the detail page for one Activity passed in the intent, fetches its full detail by id, and
 * renders a sign-up to end date range, an HTML description in a WebView and the collection icon.
 * onCreate reads the intent before starting the request, because the request uses the activity's
 * id. The isCollect flag starts from the server's detail response and changes only when a collect
 * or cancel call returns CODE_OK, and the icon is redrawn from it each time. Collecting and
 * applying both require a logged-in user and otherwise open the login screen. The contact sheet is
 * offered only after the detail has loaded.
 */
package com.melnoro.baseapp.discover.activity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.util.IntentUtils;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.activity.entity.ActivityDetail;
import com.melnoro.baseapp.module.activity.ActivityModule;
import com.melnoro.baseapp.module.activity.ActivityModuleImpl;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ActivityDetailActivity extends BaseMCVActivity {


    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_activity_detail;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Read from the "activity" intent extra; its id keys the detail request and both collection
     * calls.
     */
    Activity activity;
    @BindView(R.id.tv_activity_name)
    TextView tvActivityName;
    @BindView(R.id.tv_activity_price)
    TextView tvActivityPrice;
    @BindView(R.id.tv_activity_date)
    TextView tvActivityDate;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.img_collection)
    ImageView imgCollection;
    @BindView(R.id.ll_contact_services)
    LinearLayout llContactServices;
    @BindView(R.id.img_share)
    ImageView imgShare;
    /**
     * Stays null until the detail request returns CODE_OK; until then the contact tap does
     * nothing.
     */
    ActivityDetail activityDetail;
    ActivityModule activityModule = new ActivityModuleImpl();
    CommonModule commonModule = new CommonModuleImpl();
    /**
     * Mirrors the server's collection state for this activity and is updated only on successful
     * responses.
     */
    boolean isCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        // Returning true consumes the long press, so the WebView's default long-press handling,
        // such as text selection, does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                return true;
            }
        });

        // Must run before getActivityDetail, which dereferences activity to build its request.
        getIntentData();

        getActivityDetail();

        // Name, price and date are filled in, but these three lines hide them; the later response
        // still sets the date text on the hidden view.
        tvActivityName.setVisibility(View.GONE);
        tvActivityPrice.setVisibility(View.GONE);
        tvActivityDate.setVisibility(View.GONE);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            activity = (Activity) intent.getSerializableExtra("activity");
            tvActivityName.setText(activity.getName());
            // For example, a price of 99 renders as "费用：¥99".
            tvActivityPrice.setText("费用：¥" + activity.getPrice());
        }
    }

    @OnClick({R.id.img_collection, R.id.ll_contact_services, R.id.tv_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_collection:
                if (!UserInfo.isLogin()) {
                    ToastUtil.showShort(getContext(), "请先登录");
                    Router.openLoginActivity(getActivity());
                } else {
                    // Requests the opposite of the current state. Because isCollect changes only
                    // after a successful response, a second tap before then sends the same request
                    // again.
                    doCollect(!isCollect);
                }
                break;
            case R.id.ll_contact_services:
                // The first option's label embeds the contact phone; the list position chosen
                // selects dialing or opening QQ.
                if (activityDetail != null) {
                    new AlertView.Builder().setContext(getContext())
                            .setStyle(AlertView.Style.ActionSheet)
                            .setTitle(null)
                            .setMessage(null)
                            .setCancelText("取消")
                            .setOthers(new String[]{"电话" + activityDetail.getContactPhone(), "QQ联系"})
                            .setOnItemClickListener(new OnItemClickListener() {
                                public void onItemClick(Object o, int position) {
                                    if (position == 0) {
                                        // An empty or null contact phone falls back to a
                                        // hard-coded number launched through a call intent instead
                                        // of the dial screen.
                                        if (TextUtils.isEmpty(activityDetail.getContactPhone())) {
                                            startActivity(IntentUtils.getToCallIntent("000-00000000"));
                                        } else {
                                            Router.openDialActivity(getContext(), activityDetail.getContactPhone());
                                        }
                                    } else if (position == 1) {
                                        Router.openQQStrangerActivity(getContext(), activityDetail.getQq());
                                    }
                                }
                            }).build().show();
                }
                break;
            case R.id.tv_apply:
                if (!UserInfo.isLogin()) {
                    ToastUtil.showShort(getContext(), "请先登录");
                    Router.openLoginActivity(getActivity());
                } else {
                    Router.openActivityApplyConfirmActivity(getContext(), activityDetail);
                }
                break;
        }
    }

    private void getActivityDetail() {
        // The numeric id is turned into a string by concatenation with an empty string.
        activityModule.activityDetail(activity.getId() + "", new BaseObserver<BaseJson<ActivityDetail, Object, Object>>() {
            @Override public void result(BaseJson<ActivityDetail, Object, Object> response) {
                super.result(response);
                // On CODE_OK, the detail is stored and the date, description and icon are
                // rendered. The server message is toasted whatever the code.
                if (response.getCode() == BaseJson.CODE_OK) {
                    activityDetail = response.getData();
                    tvActivityDate.setText("时间： " + dateFormat(activityDetail.getSignUpTime()) + " - " + dateFormat(activityDetail.getEndTime()));
                    // The description is treated as HTML text with UTF-8 encoding, so the page is
                    // rendered from the string rather than fetched from a URL.
                    webView.loadData(response.getData().getDescription(), "text/html;charset=UTF-8", "UTF-8");
                    isCollect = "YES".equals(activityDetail.getIsCollection());
                    setCollectBtnStyle(isCollect);
                }
                ToastUtil.showShort(getContext(), response.getMessage());
            }
        });
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text to month then 月 then day, without leading zeros. If
     * parsing fails, it logs the error and returns an empty string, leaving that side of the range
     * blank.
     */
    private String dateFormat(String time) {
        SimpleDateFormat fmtFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmtTo = new SimpleDateFormat("M月d");
        try {
            return fmtTo.format(fmtFrom.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * A true argument adds the activity to the collection and false removes it. Both calls use the
     * item type "ACTIVITY".
     */
    private void doCollect(boolean collect) {
        if (collect) {
            commonModule.doCollect(activity.getId(), "ACTIVITY", new BaseObserver<BaseJson>() {
                @Override public void result(BaseJson baseJson) {
                    super.result(baseJson);
                    if (baseJson.getCode() == BaseJson.CODE_OK) {
                        isCollect = true;
                        // A successful call shows two toasts in a row: this fixed message, then
                        // the server's message.
                        ToastUtil.showShort(getContext(), "收藏成功");
                        setCollectBtnStyle(isCollect);
                    }
                    ToastUtil.showShort(getContext(), baseJson.getMessage());
                }
            });
        } else {
            commonModule.cancelCollect(activity.getId(), "ACTIVITY", new BaseObserver<BaseJson>() {
                @Override public void result(BaseJson baseJson) {
                    super.result(baseJson);
                    if (baseJson.getCode() == BaseJson.CODE_OK) {
                        isCollect = false;
                        ToastUtil.showShort(getContext(), "取消收藏成功");
                        setCollectBtnStyle(isCollect);
                    }
                    ToastUtil.showShort(getContext(), baseJson.getMessage());
                }
            });
        }
    }

    /**
     * The _1 drawable marks a collected activity and the _0 drawable marks an uncollected one.
     */
    private void setCollectBtnStyle(boolean isCollect) {
        if (isCollect) {
            imgCollection.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collection_event_1));
        } else {
            imgCollection.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collection_event_0));
        }
    }

}
