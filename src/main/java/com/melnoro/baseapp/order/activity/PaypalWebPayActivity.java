/*
 * Runs a PayPal checkout page in a WebView built in code and watches its navigation for the
 * success address. getContentView must create webView before onCreate loads payUrl into it. Every
 * link is routed through shouldOverrideUrlLoading. A URL containing the success path is not shown
 * but fetched once with OkHttp. Its JSON reply supplies the order id, which is sent out with two
 * refresh events before the activity closes.
 */
package com.melnoro.baseapp.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.melnoro.baseapp.common.api.BeanCallback;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

/**
 * PayPal网页支付
 */
public class PaypalWebPayActivity extends BaseMCVActivity {

    String payUrl;

    String currentUrl;

    WebView webView;

    ReadHtmlBody readHtmlBody;

    Long orderId;

    @Override
    protected View getContentView() {
        webView = new WebView(getContext());
        // WebView.LayoutParams inherits MATCH_PARENT from ViewGroup.LayoutParams, so the view
        // fills its parent on both axes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WebView.LayoutParams.MATCH_PARENT, WebView.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不缓存
        settings.setAppCacheEnabled(true); //开启H5(APPCACHE)缓存功能
        settings.setDatabaseEnabled(true);//开启 database storage API 功能
        settings.setDomStorageEnabled(true); //大部分H5的数据保存在dom storage里面
        readHtmlBody = new ReadHtmlBody();

        // Page scripts can reach this object as android_body_reader. Only its @JavascriptInterface
        // method getSource is callable from JavaScript.
        webView.addJavascriptInterface(readHtmlBody,"android_body_reader");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The success URL is matched by substring. It is answered with JSON, so it is
                // requested from code instead of being rendered. Returning true keeps the WebView
                // from loading it.
                if (url.contains("/front/paypal/success")) {
                    currentUrl = url;
                    requestPayResult();
                    return true;
                } else {
                    // Any other URL is loaded in this same WebView, so checkout never leaves for
                    // an external browser.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        return webView;
    }

    private void getIntentData() {
        payUrl = getIntent().getStringExtra("payUrl");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"),false);
        getIntentData();
        webView.loadUrl(payUrl);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * PayPal
     * 检测页面成功结果页面，并请求后台数据
     */
    boolean resultRequested = false;

    private void requestPayResult() {
        // The success URL can be reported more than once. The flag is never cleared, so each
        // activity instance sends at most one result request.
        if (resultRequested)return;
        resultRequested = true;

        OkHttpUtils.get().url(currentUrl).build().execute(new BeanCallback<BaseJson<Object, Object, Map>>() {
            @Override
            public void response(boolean success, BaseJson<Object, Object, Map> baseJson, int id) {
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    // The cast shows the untyped map holds the id as a Double. For example, 1024.0
                    // becomes 1024L.
                    orderId = ((Double)baseJson.getValues().get("orderId")).longValue();
                    ToastUtil.showShort(getContext(),"支付成功");
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER_TAB);
                    // The order id goes with the pay-result event so that listeners know which
                    // order was paid.
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER_PAY_RESULT, orderId);
                    finish();
                }
            }
        });
    }

    /**
     * 接收网页源码的JS接口
     */
    public class ReadHtmlBody {

        /**
         * Set by the page through getSource, which WebView calls on its own background thread
         * rather than the UI thread.
         */
        String html;

        @JavascriptInterface
        public void getSource(String htmlSource) {
            html = htmlSource;
        }

        public String getHtml() {
            return html;
        }
    }
}
