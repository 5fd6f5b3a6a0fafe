package com.melnoro.baseapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.melnoro.baseapp.common.helper.WeLoginHelper;
import com.melnoro.baseapp.event.AfterPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen for the payment that WxPayHelper hands over. It posts the result as an
 * AfterPayEvent (paid only when errCode is 0), then closes itself.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        if (resp instanceof PayResp) {
            EventBus.getDefault().post(new AfterPayEvent(resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
    }
}
