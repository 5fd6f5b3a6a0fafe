/*
 * Defines the user-account operations in callback style. Each method takes plain values or
 * entities plus a BaseObserver that receives the parsed BaseJson response. Implementations turn
 * the arguments into the bodies UserApi expects, so callers never build maps or compute keyt and
 * time themselves. Login, registration and password methods take raw passwords and phone numbers,
 * and the address methods take the same entities UserApi sends.
 */
package com.melnoro.baseapp.module.user;

import com.melnoro.baseapp.address.entity.Address;
import com.melnoro.baseapp.address.entity.AddressSubmit;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.login.entity.LoginResult;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.personal.entity.EditUserInfo;
import com.melnoro.baseapp.personal.entity.UserInfoData;

import java.util.List;
import java.util.Map;

import retrofit2.http.Query;

public interface UserModule {
    /**
     * The password is passed raw; encoding it before the request is the implementation's job.
     */
    void login(String password, String phone, BaseObserver<BaseJson<Object,Object, LoginResult>> observer);
    void wxlogin(String code, BaseObserver<BaseJson<Object,Object,Map>> observer);
    void bindWx(String code, BaseObserver<BaseJson<Object,Object,Map>> observer);
    /**
     * Ten value parameters in a fixed order; openId may be null, in which case the implementation
     * leaves it out of the request body.
     */
    void register(int birthYear, int cityCode, String code, String loginPassword, String nickName, String payPassword, String phone, int provinceCode, String sex,String openId, BaseObserver<BaseJson> observer);

    void resetPsd(String password, String phone, BaseObserver<BaseJson> observer);

    void resetPayPsd(String password, String phone, BaseObserver<BaseJson> observer);
    void validatePayPsd(String password, BaseObserver<BaseJson> observer);
    void validatePhone(String phone, BaseObserver<BaseJson> observer);

    void addressAdd(AddressSubmit params,BaseObserver<BaseJson> observer);
    void defaultAddress(BaseObserver<BaseJson<Address,Object,Object>> observer);


    /**
     * page is an int here but a string in UserApi; the implementation does the conversion.
     */
    void addressList(@Query("page") int page,@Query("size") String size,BaseObserver<BaseJson<List<Address>,Object,Object>> observer);
    void addressDel(Address params,BaseObserver<BaseJson> observer);
    void addressUpdate(AddressSubmit params,BaseObserver<BaseJson> observer);

    void updateUserInfo(EditUserInfo info,BaseObserver<BaseJson> observer);
    void userAvatarUpdate(String avatar,BaseObserver<BaseJson> observer);
    void userNicknameUpdate(String nickname,BaseObserver<BaseJson> observer);
    /**
     * Both codes travel in one request body, so callers must supply them together.
     */
    void userProvinceUpdate(int cityCode,int provinceCode,BaseObserver<BaseJson> observer);
    void userSexUpdate(String sex,BaseObserver<BaseJson> observer);

    void getUserInfo(BaseObserver<BaseJson<UserInfoData,Object,Object>> observer);
    void updatePhone(String phone,BaseObserver<BaseJson> observer);

}
