/*
 * Opens a UnionPay payment page inside a WebView. The HTML form comes from the server for the
 * order id in the intent. onCreate asks PayModule for that form and renders the raw HTML against
 * the server domain. Every navigation passes through shouldOverrideUrlLoading. When a URL starts
 * with the fixed callback prefix, the same orderId used for the request is sent with the order-tab
 * and pay-result refresh events, and the activity closes.
 */
package com.melnoro.baseapp.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.api.RetrofitClient;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.module.pay.PayModule;
import com.melnoro.baseapp.module.pay.PayModuleImpl;

import okhttp3.ResponseBody;

/**
 * 银联网页支付
 */
public class UnionWebPayActivity  extends BaseMCVActivity {

    Long orderId;
    WebView webView;
    /**
     * Requests the payment form HTML for an order id. The reply arrives through a BaseObserver
     * callback.
     */
    PayModule payModule = new PayModuleImpl();

    @Override
    protected View getContentView() {
        webView = new WebView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WebView.LayoutParams.MATCH_PARENT, WebView.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(false); //关闭H5(APPCACHE)缓存功能

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在shouldOverrideUrlLoading（）中判断URL是否是支付完成后的跳转地址
                if (url.startsWith("https://mcashier.95516.com/mobile/callback.action?transNumber=")) {
                    // Payment completion is judged only by the callback prefix. The callback page
                    // is never loaded, and this screen closes right after the two refresh events
                    // are sent.
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER_TAB);
                    RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER_PAY_RESULT, orderId);
                    finish();
                    return true;  // 拦截页面跳转
                }
                // Every other address, including the form's own submission, stays in this WebView.
                view.loadUrl(url);
                 return true;
            }
        });

        return webView;
    }
    private void getIntentData() {
        // Must be read before getUnionPayUrl is called in onCreate, since the request and the
        // refresh events both use this id.
        orderId = (Long) getIntent().getSerializableExtra("orderId");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"),false);
        getIntentData();
        // The reply arrives after onCreate returns. It uses the webView that getContentView has
        // already created.
        payModule.getUnionPayUrl(orderId, new BaseObserver<ResponseBody>(){
            @Override
            public void result(ResponseBody responseBody) {
                super.result(responseBody);
                try {
                    String html = responseBody.string();
                    // The form is given as it is (loadData would read % and # as URL escapes),
                    // with the server as the base of its relative URLs.
                    webView.loadDataWithBaseURL(RetrofitClient.domain,html,"text/html","UTF-8",null);
                } catch (Exception e) {
                    // The page could not be read, or a failed request brought none.
                    e.printStackTrace();
                    ToastUtil.showShort(getContext(),"支付页面加载失败");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

}
