package com.melnoro.baseapp.common.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * WeChat log-in through the WeChat app. init must run once (in the Application) before getApi.
 * The auth code comes back to the app's WeChat callback screen, which posts a WxLoginEvent and hands the
 * code to getToken: the helper made last exchanges it at WeChat's OAuth service (address: the system
 * property baseapp.wechat) and calls its listener with the openid and the answer's text.
 */
public class WeLoginHelper {

    /**
     * The code names no WeChat app id; this one stands in until the app is registered with WeChat.
     */
    public static final String APP_ID = "wx0000000000000000";

    /**
     * The code names no app secret either; this one stands in with APP_ID.
     */
    public static final String APP_SECRET = "00000000000000000000000000000000";

    private static IWXAPI api;

    private static WeLoginHelper latest;

    private OnGetTokenListener onGetTokenListener;

    private String openId;

    private String content;

    public WeLoginHelper() {
        latest = this;
    }

    public static void init(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static IWXAPI getApi() {
        return api;
    }

    public void login(IWXAPI api) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /**
     * Exchanges the auth code WeChat answered with for its access token and openid.
     */
    public static void getToken(String code) {
        final WeLoginHelper helper = latest;
        if (helper == null) {
            return;
        }
        helper.openId = null;
        String url = System.getProperty("baseapp.wechat", "https://api.weixin.qq.com/") + "sns/oauth2/access_token?appid="
                + APP_ID + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
        OkHttpUtils.get().url(url).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                helper.openId = (String) new Gson().fromJson(response, Map.class).get("openid");
                helper.content = response;
                helper.tell();
            }
        });
    }

    public void setOnGetTokenListener(OnGetTokenListener onGetTokenListener) {
        this.onGetTokenListener = onGetTokenListener;
        tell();
    }

    /**
     * Calls the listener once, when both it and the token are there, whichever came first.
     */
    private void tell() {
        if (onGetTokenListener != null && openId != null) {
            OnGetTokenListener listener = onGetTokenListener;
            String id = openId;
            onGetTokenListener = null;
            openId = null;
            listener.success(id, content);
        }
    }

    public interface OnGetTokenListener {
        void success(String openId, String content);
    }
}
