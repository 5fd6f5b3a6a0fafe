package com.melnoro.baseapp.common.helper;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Hands a prepaid order to the WeChat app. The result comes back to the app's WeChat pay
 * callback screen, which posts an AfterPayEvent.
 */
public class WxPayHelper {

    public static void pay(String partnerId, String prepayId, String timestamp, String nonceStr, String sign) {
        PayReq req = new PayReq();
        req.appId = WeLoginHelper.APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        req.sign = sign;
        WeLoginHelper.getApi().sendReq(req);
    }
}
