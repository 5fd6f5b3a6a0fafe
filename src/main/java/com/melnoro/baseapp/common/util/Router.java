/*
 * Central navigation helpers. Each static method builds an explicit Intent for one target screen,
 * attaches its arguments as extras under fixed string keys, and starts it from the given Context;
 * the target screen must read back the same key with the matching type. The methods share no state
 * and need no call order. A few methods check their input first and return without opening
 * anything. The ForResult variants take an Activity, so the result comes back to that Activity's
 * onActivityResult under the given request code. No FLAG_ACTIVITY_NEW_TASK is added anywhere, so
 * callers are expected to pass an Activity as the Context.
 */
package com.melnoro.baseapp.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melnoro.baseapp.address.activity.AddressEditActivity;
import com.melnoro.baseapp.address.activity.MyAddressListActivity;
import com.melnoro.baseapp.address.entity.Address;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.course.activity.BrowseCoursewareActivity;
import com.melnoro.baseapp.course.activity.CourseDetailActivity;
import com.melnoro.baseapp.course.activity.MyCourseActivity;
import com.melnoro.baseapp.course.activity.VideoPlayerActivity;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.discover.activity.activity.ActivityDetailActivity;
import com.melnoro.baseapp.discover.activity.activity.ApplyConfirmActivity;
import com.melnoro.baseapp.discover.activity.activity.MyActivityActivity;
import com.melnoro.baseapp.discover.activity.entity.ActivityDetail;
import com.melnoro.baseapp.discover.article.activity.ArticleDetailActivity;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.feedback.activity.EditFeedBackActivity;
import com.melnoro.baseapp.feedback.activity.FeedBackTypeListActivity;
import com.melnoro.baseapp.login.activity.CertificationPhoneActivity;
import com.melnoro.baseapp.login.activity.ForgetPasswordActivity;
import com.melnoro.baseapp.login.activity.LoginActivity;
import com.melnoro.baseapp.login.activity.RegisterActivity;
import com.melnoro.baseapp.login.activity.SetPaymentCodeActivity;
import com.melnoro.baseapp.login.mode.RegisterInfo;
import com.melnoro.baseapp.order.activity.ApplyToRefundActivity;
import com.melnoro.baseapp.order.activity.EditCommentActivity;
import com.melnoro.baseapp.order.activity.MyOrderActivity;
import com.melnoro.baseapp.order.activity.OrderConfirmActivity;
import com.melnoro.baseapp.order.activity.OrderDetailActivity;
import com.melnoro.baseapp.order.activity.PayResultActivity;
import com.melnoro.baseapp.order.activity.PaypalWebPayActivity;
import com.melnoro.baseapp.order.activity.UnionWebPayActivity;
import com.melnoro.baseapp.personal.activity.AddWidthDrawWayActivity;
import com.melnoro.baseapp.personal.activity.ForgetPaymentPsdActivity;
import com.melnoro.baseapp.personal.activity.IncomeExpendStatementDetailActivity;
import com.melnoro.baseapp.personal.activity.IncomeExpendStatementListActivity;
import com.melnoro.baseapp.personal.activity.ModifyPaymentPsdActivity;
import com.melnoro.baseapp.personal.activity.ModifyPhoneNumberActivity;
import com.melnoro.baseapp.personal.activity.MyCollectionActivity;
import com.melnoro.baseapp.personal.activity.MyWalletActivity;
import com.melnoro.baseapp.personal.activity.PayManagementActivity;
import com.melnoro.baseapp.personal.activity.PersonInfoActivity;
import com.melnoro.baseapp.personal.activity.RechargeActivity;
import com.melnoro.baseapp.personal.activity.ResetPaymentPsdActivity;
import com.melnoro.baseapp.personal.activity.WidthDrawActivity;
import com.melnoro.baseapp.personal.activity.WidthDrawDetailActivity;
import com.melnoro.baseapp.personal.activity.WidthDrawWayActivity;
import com.melnoro.baseapp.personal.entity.IncomeExpendStatement;
import com.melnoro.baseapp.personal.entity.PayWay;
import com.melnoro.baseapp.product.activity.ProductDetailActivity;
import com.melnoro.baseapp.search.activity.SearchActivity;

import java.util.ArrayList;

/**
 * 用于集中管理页面跳转事件
 */

public class Router {


    //打开登录页
    public static void openLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    //打开忘记密码页
    public static void openForgetPsdActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    //打开注册页
    public static void openRegisterActivity(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    //打开注册页 为第三方登录时传openID
    public static void openRegisterActivity(Context context, String openID) {
        // Same target as the one-argument overload; the only difference is the "openId" string
        // extra, which the register screen can check for.
        context.startActivity(new Intent(context, RegisterActivity.class).putExtra("openId", openID));
    }

    //第一次请求证码页
    public static void openCertificationPhoneActivity(Context context, RegisterInfo registerInfo) {
        // Both registration steps put the RegisterInfo under the same "registerInfo" key, so
        // either screen reads it with that key.
        context.startActivity(new Intent(context, CertificationPhoneActivity.class).putExtra("registerInfo", registerInfo));

    }
    //设置支付密码页
    public static void openSetPaymentCodeActivity(Context context, RegisterInfo registerInfo) {
        context.startActivity(new Intent(context, SetPaymentCodeActivity.class).putExtra("registerInfo", registerInfo));
    }


    public static void openHomeSearchActivity(Context context, int type) {
        // type is a primitive int, so the search screen reads it with getIntExtra and a default
        // value.
        context.startActivity(new Intent(context, SearchActivity.class).putExtra("type", type));
    }


    public static void openCourseDetailActivity(Context context, Course course) {
        context.startActivity(new Intent(context, CourseDetailActivity.class).putExtra("course", course));
    }


    /**
     * subId is the chosen group or product specification id. Both Long values are
     * boxed, so putExtra picks the Serializable overload and the receiver must use
     * getSerializableExtra, not getLongExtra; either may be null.
     */
    public static void openOrderConfirmActivity(Context context, int type, Long id, Long subId) {
        context.startActivity(new Intent(context, OrderConfirmActivity.class)
                .putExtra("type", type)
                .putExtra("id", id)
                .putExtra("subId", subId));
    }

    /**
     * orderId is a boxed Long and travels as a Serializable extra that may be null, while type
     * stays a primitive int extra.
     */
    public static void openPayResultActivity(Context context, int type, Long orderId) {
        context.startActivity(new Intent(context, PayResultActivity.class)
                .putExtra("type", type)
                .putExtra("orderId", orderId));
    }


    /**
     * Besides the currently chosen address, the boolean "result" flag is set to true; the picked
     * address is expected back through setResult, matched by code.
     */
    public static void openAddressListActivityForResult(Activity context, int code, Address address) {
        context.startActivityForResult(
                new Intent(context, MyAddressListActivity.class)
                        .putExtra("address", address)
                        .putExtra("result", true)
                , code);
    }

    /**
     * Opens the same list screen with neither the "result" flag nor an address extra, so it is not
     * started for a result.
     */
    public static void openAddressListActivity(Context context) {
        context.startActivity(new Intent(context, MyAddressListActivity.class));
    }

    public static void openEditAddressActivity(Context context, Address address) {
        context.startActivity(new Intent(context, AddressEditActivity.class).putExtra("address", address));
    }

    /**
     * The parameter type is written fully qualified because its simple name Activity clashes with
     * the imported android.app.Activity.
     */
    public static void openActivityDetailActivity(Context context, com.melnoro.baseapp.discover.activity.entity.Activity activity) {
        context.startActivity(new Intent(context, ActivityDetailActivity.class).putExtra("activity", activity));
    }


    public static void openDialActivity(Context context, String phone) {
        // A null or empty number returns silently, with no toast.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // The permission check uses the flag cached in UserInfo, not a runtime permission query;
        // when it is false only a toast is shown.
        if (!UserInfo.getCallPermissionGranted()) {
            ToastUtil.showShort(context, "无权限调用");
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in from a "tel:" URI, for example
        // phone 12345 gives tel:12345; the user still has to press call.
        context.startActivity(
                new Intent(Intent.ACTION_DIAL)
                        .setData(Uri.parse("tel:" + phone))
        );
    }

    public static void openQQStrangerActivity(Context context, String qq) {
        String url;
        try {
            // qq is appended as it is, with no empty check, as the uin query parameter of the
            // mqqwpa chat URI.
            url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            // When no installed app handles the mqqwpa scheme, startActivity throws
            // ActivityNotFoundException, which the catch below turns into the install-QQ toast.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(context, "请先安装QQ！");
        }
    }

    public static void openActivityApplyConfirmActivity(Context context, ActivityDetail activityDetail) {
        // The caller's own object is changed, not a copy, so after this call its description stays
        // null for the caller too; a null detail skips this and is passed on as a null extra.
        if (activityDetail != null) {
            activityDetail.setDescription(null);
        }
        context.startActivity(new Intent(context, ApplyConfirmActivity.class).putExtra("activityDetail", activityDetail));

    }

    /**
     * Unlike most helpers here, this one takes an Activity rather than a Context.
     */
    public static void openArticleDetailActivity(Activity activity, Article article) {
        activity.startActivity(new Intent(activity, ArticleDetailActivity.class).putExtra("article", article));

    }

    public static void openPersonalInfoActivity(Context context) {
        context.startActivity(new Intent(context, PersonInfoActivity.class));

    }

    public static void openModifyPhoneNumberActivity(Context context) {
        context.startActivity(new Intent(context, ModifyPhoneNumberActivity.class));

    }

    public static void openMyCollectionActivity(Context context) {
        context.startActivity(new Intent(context, MyCollectionActivity.class));
    }

    public static void openOrderListActivity(Context context) {
        context.startActivity(new Intent(context, MyOrderActivity.class));
    }

    /**
     * Here type is a String, not an int as in the order-confirm and pay-result helpers, so the
     * detail screen must read it with getStringExtra.
     */
    public static void openOrderDetailActivity(Context context, Long orderId, String type) {
        context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("orderId", orderId).putExtra("type", type));
    }


    public static void openMyWalletActivity(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    public static void openPaymentManagementActivity(Context context) {
        context.startActivity(new Intent(context, PayManagementActivity.class));
    }

    public static void openModifyPaymentPsdActivity(Context context) {
        context.startActivity(new Intent(context, ModifyPaymentPsdActivity.class));
    }

    public static void openForgetPaymentPsdActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPaymentPsdActivity.class));
    }

    public static void openResetPaymentPsdActivity(Context context) {
        context.startActivity(new Intent(context, ResetPaymentPsdActivity.class));
    }

    public static void openIncomeExpendStatementListActivity(Context context) {
        context.startActivity(new Intent(context, IncomeExpendStatementListActivity.class));
    }

    /**
     * No extras are sent; the caller learns the outcome only through onActivityResult with
     * requestCode.
     */
    public static void openRechargeActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RechargeActivity.class), requestCode);
    }


    public static void openWidthDrawActivity(Context context) {
        context.startActivity(new Intent(context, WidthDrawActivity.class));
    }

    public static void openWidthDrawWayActivityForResult(Activity activity, PayWay payWay, int requestCode) {
        // The key "data" is reused by several helpers for different types (PayWay here,
        // IncomeExpendStatement and String below), so each target reads it with its own getter.
        activity.startActivityForResult(new Intent(activity, WidthDrawWayActivity.class).putExtra("data", payWay), requestCode);
    }

    public static void openIncomeExpendStatementDetailActivity(Context context, IncomeExpendStatement incomeExpendStatement) {
        context.startActivity(new Intent(context, IncomeExpendStatementDetailActivity.class).putExtra("data", incomeExpendStatement));

    }

    /**
     * id is a boxed Long and is put as a Serializable extra, possibly null.
     */
    public static void openWidthDrawDetailActivity(Context context, Long id) {
        context.startActivity(new Intent(context, WidthDrawDetailActivity.class).putExtra("id", id));

    }


    public static void openMyCourseActivity(Context context) {
        context.startActivity(new Intent(context, MyCourseActivity.class));

    }

    public static void openMyActivityActivity(Context context) {
        context.startActivity(new Intent(context, MyActivityActivity.class));

    }

    public static void openAddWidthDrawWayActivity(Context context) {
        context.startActivity(new Intent(context, AddWidthDrawWayActivity.class));

    }

    public static void openProductDetailActivity(Context context, Product product) {
        context.startActivity(new Intent(context, ProductDetailActivity.class).putExtra("product", product));

    }

    public static void openFeedBackTypeActivity(Context context) {
        context.startActivity(new Intent(context, FeedBackTypeListActivity.class));

    }

    public static void openEditFeedBackActivity(Context context, String type) {
        // The feedback type string goes under the generic "data" key, not under "type".
        context.startActivity(new Intent(context, EditFeedBackActivity.class).putExtra("data", type));

    }

    public static void openRefundActivity(Context context, Long orderId) {
        context.startActivity(new Intent(context, ApplyToRefundActivity.class).putExtra("orderId", orderId));
    }

    public static void openOrderCommentActivity(Context context, Long orderId) {
        context.startActivity(new Intent(context, EditCommentActivity.class).putExtra("orderId", orderId));
    }

    public static void openBrowseSoftWareActivity(Context context, ArrayList<String> imgs) {
        // A null or empty image list returns without opening the viewer.
        if (imgs == null || imgs.size() == 0) {
            return;
        }
        // putStringArrayListExtra needs an ArrayList, which is why the parameter is not a plain
        // List.
        context.startActivity(new Intent(context, BrowseCoursewareActivity.class).putStringArrayListExtra("imgs", imgs));
    }

    public static void openUnionWebPayActivity(Context context, Long orderId) {
        // The union web pay screen gets only the order id, while the PayPal helper below passes an
        // already built payment URL.
        context.startActivity(new Intent(context, UnionWebPayActivity.class).putExtra("orderId", orderId));
    }

    public static void openPaypalWebPayActivity(Context context, String payUrl) {
        context.startActivity(new Intent(context, PaypalWebPayActivity.class).putExtra("payUrl", payUrl));
    }

    public static void openVideoPlayActivity(Context context, String url,String name,String holderUrl) {
        // All three values are plain String extras, and each may be null.
        context.startActivity(new Intent(context, VideoPlayerActivity.class)
                .putExtra("url", url)
                .putExtra("name", name)
                .putExtra("holderUrl", holderUrl));
    }


}
