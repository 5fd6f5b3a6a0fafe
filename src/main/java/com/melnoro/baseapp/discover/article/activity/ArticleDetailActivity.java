/*
 * Shows one article's detail page and lets a logged-in user collect or uncollect it. onCreate
 * reads the Article from the intent, then requests its detail; the callback fills the title, loads
 * the HTML body into the WebView and sets the collect icon. Tapping the collect icon sends the
 * opposite of isCollect to doCollect, and the flag and icon change only when the server answers
 * with CODE_OK.
 */
package com.melnoro.baseapp.discover.article.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.article.entity.ArticleDetail;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.module.information.InformationModule;
import com.melnoro.baseapp.module.information.InformationModuleImpl;

public class ArticleDetailActivity extends BaseMCVActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_article_title)
    TextView tvArticleTitle;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.img_collection)
    ImageView imgCollection;
    @BindView(R.id.img_share)
    ImageView imgShare;


    InformationModule informationModule = new InformationModuleImpl();
    CommonModule commonModule = new CommonModuleImpl();
    Article article;
    /**
     * Collected state as last confirmed by the server, set from the detail response and from
     * successful collect or cancel calls.
     */
    boolean isCollect;

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discover_article_activity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        // Must run before getDetail, which reads the article's id; without an "article" extra the
        // field stays null.
        getIntentData();
        getDetail();
        // The article title view is hidden here, though getDetail's callback still sets its text
        // later.
        tvArticleTitle.setVisibility(View.GONE);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            article = (Article) intent.getSerializableExtra("article");
        }
    }

    private void getDetail() {
        // The id is sent as a string, and the server message is toasted whether the request
        // succeeded or not.
        informationModule.informationDetail(article.getId() + "", new BaseObserver<BaseJson<ArticleDetail, Object, Object>>() {
            @Override
            public void result(BaseJson<ArticleDetail, Object, Object> result) {
                super.result(result);
                if (result.getCode() == BaseJson.CODE_OK) {
                    tvArticleTitle.setText(result.getData().getName());
                    // loadData renders the body as an HTML string declared as UTF-8.
                    webView.loadData(result.getData().getContent(), "text/html;charset=UTF-8", "UTF-8");
                    // Only the exact string YES counts as collected; any other value, including
                    // null, gives false because equals is called on the literal.
                    isCollect = "YES".equals(result.getData().getIsCollection());
                    setCollectBtnStyle(isCollect);
                }
                ToastUtil.showShort(getContext(), result.getMessage());
            }
        });
    }

    private void doCollect(boolean isDo) {
        if (isDo) {
            // Both calls tag the target as "INFO" with the article id; on success two toasts
            // appear, the fixed confirmation and then the server message.
            commonModule.doCollect(article.getId(), "INFO", new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson result) {
                    super.result(result);
                    if (result.getCode() == BaseJson.CODE_OK) {
                        isCollect = true;
                        ToastUtil.showShort(getContext(), "收藏成功");
                        setCollectBtnStyle(isCollect);
                    }
                    ToastUtil.showShort(getContext(), result.getMessage());
                }
            });
        } else {
            commonModule.cancelCollect(article.getId(), "INFO", new BaseObserver<BaseJson>() {
                @Override
                public void result(BaseJson result) {
                    super.result(result);
                    if (result.getCode() == BaseJson.CODE_OK) {
                        isCollect = false;
                        ToastUtil.showShort(getContext(), "取消收藏成功");
                        setCollectBtnStyle(isCollect);
                    }
                    ToastUtil.showShort(getContext(), result.getMessage());
                }
            });
        }
    }

    @OnClick({R.id.img_collection, R.id.img_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_collection:
                // Guests are sent to login instead; otherwise the request asks for the opposite of
                // the current state, e.g. isCollect false sends a collect call.
                if (!UserInfo.isLogin()) {
                    ToastUtil.showShort(getContext(), "请先登录");
                    Router.openLoginActivity(getActivity());
                } else {
                    doCollect(!isCollect);
                }
                break;
            case R.id.img_share:
                break;
        }
    }

    private void setCollectBtnStyle(boolean isCollect) {
        // Icon _1 marks collected and _0 not collected; the parameter shadows the field, so
        // callers pass the state to display.
        if (isCollect) {
            imgCollection.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collection_event_1));
        } else {
            imgCollection.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collection_event_0));
        }
    }
}
