package com.melnoro.baseapp.common.helper;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat log-in through the WeChat app. init must run once (in the Application) before getApi.
 * The auth code comes back to the app's WeChat callback screen, which posts a WxLoginEvent.
 */
public class WeLoginHelper {

    /**
     * The code names no WeChat app id; this one stands in until the app is registered with WeChat.
     */
    public static final String APP_ID = "wx0000000000000000";

    private static IWXAPI api;

    private OnGetTokenListener onGetTokenListener;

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

    public void setOnGetTokenListener(OnGetTokenListener onGetTokenListener) {
        this.onGetTokenListener = onGetTokenListener;
    }

    public interface OnGetTokenListener {
        void success(String openId, String content);
    }
}
