/*
 * Implements the user-account operations by building request bodies and passing them to one
 * Retrofit-generated UserApi. Login, registration, password and phone calls take the current time
 * in milliseconds and derive a keyt value through EncodeHelper from the sent fields and that time.
 * Password calls first run each password through EncodeHelper.encodePassword. The body then
 * carries keyt, time and the same values that were signed. Every method subscribes the observer
 * with the request on the io scheduler and results on the Android main thread, and the object
 * keeps no state besides the UserApi proxy.
 */
package com.melnoro.baseapp.module.user;

import android.support.annotation.Nullable;

import com.melnoro.baseapp.address.entity.Address;
import com.melnoro.baseapp.address.entity.AddressSubmit;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.api.RetrofitClient;
import com.melnoro.baseapp.common.util.EncodeHelper;
import com.melnoro.baseapp.login.entity.LoginResult;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.personal.entity.EditUserInfo;
import com.melnoro.baseapp.personal.entity.UserInfoData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserModuleImpl implements UserModule {

    /**
     * Created once per instance from the shared RetrofitClient; every method of this object reuses
     * the same proxy.
     */
    UserApi userApi = RetrofitClient.getInstance()
            .create(UserApi.class);

    //==========================================登录注册模块========================================================
    @Override
    public void login(String password, String phone, BaseObserver<BaseJson<Object,Object, LoginResult>> observer) {
        // The encoded value, not the raw password, is both signed into keyt and sent as password;
        // the label argument is 'loginPassword' here and 'payPassword' for pay passwords.
        String psw = EncodeHelper.encodePassword(password, "loginPassword");
        // keyt is computed from this exact value and the same value goes into the body as time, so
        // both must come from this one variable; reading the clock twice could yield two different
        // milliseconds.
        long currentTime = new Date().getTime();
        String keyt = EncodeHelper.login(phone, psw, currentTime);
        Map<Object, Object> param = new HashMap<>();
        param.put("keyt", keyt);
        param.put("password", psw);
        param.put("phone", phone);
        param.put("time", currentTime);
        // subscribeOn runs the network call on an io thread and observeOn delivers the observer's
        // callbacks on the Android main thread; the request only starts at subscribe.
        userApi.login(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    @Override
    public void wxlogin(String code, BaseObserver<BaseJson<Object,Object,Map>> observer) {
        // The code is sent as a form field, so no keyt or time is attached to this call.
        userApi.wxLogin(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void bindWx(String code, BaseObserver<BaseJson<Object,Object,Map>> observer) {
        // The body has a single code key and no signing fields.
        Map<Object, Object> param = new HashMap<>();
        param.put("code",code);
        userApi.bindWx(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void register(int birthYear, int cityCode, String code, String loginPassword, String nickName, String payPassword, String phone, int provinceCode, String sex,@Nullable String openId, BaseObserver<BaseJson> observer) {
        // Each password is encoded with its own label before signing, so keyt covers the encoded
        // forms the server receives.
        String loginPasswd = EncodeHelper.encodePassword(loginPassword, "loginPassword");
        String payPasswd = EncodeHelper.encodePassword(payPassword, "payPassword");
        long currentTime = new Date().getTime();
        // Integer fields are turned into strings only for signing, e.g. provinceCode 11 becomes
        // "11", while the body below keeps them as numbers; openId is passed to the signer even
        // when it is null.
        String keyt = EncodeHelper.register(nickName, loginPasswd, payPasswd, provinceCode + "",
                cityCode + "", birthYear + "",
                sex, phone, code, currentTime,openId);
        Map<Object, Object> param = new HashMap<>();
        param.put("keyt", keyt);
        param.put("birthYear", birthYear);
        param.put("cityCode", cityCode);
        param.put("code", code);
        param.put("loginPassword", loginPasswd);
        param.put("nickName", nickName);
        param.put("payPassword", payPasswd);
        param.put("phone", phone);
        param.put("provinceCode", provinceCode);
        param.put("sex", sex);
        param.put("time", currentTime);
        // openId is added only when present, so the body has eleven keys without it and twelve
        // with it.
        if(openId!=null)   param.put("openId", openId);
        userApi.register(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    @Override
    public void resetPsd(String password, String phone, BaseObserver<BaseJson> observer) {
        // Same flow as login, but keyt comes from resetLoginPassword; the body keys are the same
        // four: keyt, password, phone, time.
        String psw = EncodeHelper.encodePassword(password, "loginPassword");
        long currentTime = new Date().getTime();
        String keyt = EncodeHelper.resetLoginPassword(phone, psw, currentTime);
        Map<Object, Object> param = new HashMap<>();
        param.put("keyt", keyt);
        param.put("password", psw);
        param.put("phone", phone);
        param.put("time", currentTime);
        userApi.resetPsd(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void resetPayPsd(String password, String phone, BaseObserver<BaseJson> observer) {
        // Uses the 'payPassword' label, as register does for the pay password and validatePayPsd
        // does below.
        String psw = EncodeHelper.encodePassword(password, "payPassword");
        long currentTime = new Date().getTime();
        String keyt = EncodeHelper.resetPayPassword(phone, psw, currentTime);
        Map<Object, Object> param = new HashMap<>();
        param.put("keyt", keyt);
        param.put("password", psw);
        param.put("phone", phone);
        param.put("time", currentTime);
        userApi.resetPayPsd(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void validatePayPsd(String password, BaseObserver<BaseJson> observer) {
        // No phone is sent; keyt is derived only from the encoded password and the time.
        String psw = EncodeHelper.encodePassword(password, "payPassword");
        long currentTime = new Date().getTime();
        String keyt = EncodeHelper.validatePayPassword(psw, currentTime);
        Map<Object, Object> param = new HashMap<>();
        param.put("keyt", keyt);
        param.put("password", psw);
        param.put("time", currentTime);
        userApi.validatePayPassword(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void validatePhone(String phone, BaseObserver<BaseJson> observer) {
        long currentTime = new Date().getTime();
        // Only the phone and time are signed, since this request carries no password.
        String keyt = EncodeHelper.validatePhoneNumber(phone, currentTime);
        Map<Object, Object> param = new HashMap<>();
        param.put("keyt", keyt);
        param.put("phone", phone);
        param.put("time", currentTime);
        userApi.validatePhone(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

//=====================收货地址模块=============================

    @Override
    public void addressAdd(AddressSubmit params, BaseObserver<BaseJson> observer) {
        // The AddressSubmit entity is sent as is; address calls attach no keyt or time.
        userApi.addressAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void defaultAddress(BaseObserver<BaseJson<com.melnoro.baseapp.address.entity.Address, Object, Object>> observer) {
        // The request has no parameters and the observer receives the default address.
        userApi.defaultAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void addressList(int page, String size, BaseObserver<BaseJson<List<com.melnoro.baseapp.address.entity.Address>, Object, Object>> observer) {
        // page is turned into its decimal string, e.g. 2 becomes "2", because UserApi takes its
        // query values as strings.
        userApi.addressList(page+"",size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void addressDel(com.melnoro.baseapp.address.entity.Address params, BaseObserver<BaseJson> observer) {
        // The full Address object becomes the removal request body.
        userApi.addressDel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void addressUpdate(AddressSubmit params, BaseObserver<BaseJson> observer) {
        userApi.addressUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

//============================用户信息模块===========================
    @Override
    public void updateUserInfo(EditUserInfo info, BaseObserver<BaseJson> observer) {
        // The EditUserInfo entity is the body as is, unlike the single-field edits below that each
        // wrap one value in a map.
        userApi.userInfoUpdate(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void userAvatarUpdate(String avatar, BaseObserver<BaseJson> observer) {
        Map<Object, Object> param = new HashMap<>();
        // The key must match the server field name; each single-field edit sends a one-key body.
        param.put("avatar", avatar);
        userApi.userAvatarUpdate(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void userNicknameUpdate(String nickname, BaseObserver<BaseJson> observer) {
        Map<Object, Object> param = new HashMap<>();
        // The key is lowercase nickname, unlike nickName in the registration body.
        param.put("nickname", nickname);
        userApi.userNicknameUpdate(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void userProvinceUpdate(int cityCode, int provinceCode, BaseObserver<BaseJson> observer) {
        Map<Object, Object> param = new HashMap<>();
        // Both codes are sent as numbers in one body, so city and province change in a single
        // request.
        param.put("cityCode", cityCode);
        param.put("provinceCode", provinceCode);
        userApi.userProvinceUpdate(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void userSexUpdate(String sex, BaseObserver<BaseJson> observer) {
        Map<Object, Object> param = new HashMap<>();
        // The value is sent as the given string, with no mapping.
        param.put("sex",sex);
        userApi.userSexUpdate(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getUserInfo( BaseObserver<BaseJson<UserInfoData,Object,Object>> observer) {
        // A GET with no parameters; the response is typed with UserInfoData as the first BaseJson
        // type argument.
        userApi.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void updatePhone(String phone, BaseObserver<BaseJson> observer) {
        // System.currentTimeMillis() gives the same millisecond count as the new Date().getTime()
        // used by the other methods.
        long currentTime = System.currentTimeMillis();
        // keyt is derived with the same helper as validatePhone, so this body has the same three
        // keys as that request but goes to the update endpoint.
        String keyt = EncodeHelper.validatePhoneNumber(phone, currentTime);
        Map<Object, Object> param = new HashMap<>();
        param.put("keyt", keyt);
        param.put("time", currentTime);
        param.put("phone", phone);
        userApi.updatePhone(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
