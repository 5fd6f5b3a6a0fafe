package com.melnoro.baseapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.melnoro.baseapp.common.helper.WeLoginHelper;
import com.melnoro.baseapp.event.WxLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen for the log-in request that WeLoginHelper sends. On a successful answer
 * it posts the auth code as a WxLoginEvent (LoginActivity logs in, PersonalFragment binds) and hands
 * it to WeLoginHelper for WeChat's token, then closes itself.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeLoginHelper.getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or denied log-in posts nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WxLoginEvent(((SendAuth.Resp) resp).code));
            WeLoginHelper.getToken(((SendAuth.Resp) resp).code);
        }
    }
}
