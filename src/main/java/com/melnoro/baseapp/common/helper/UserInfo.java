/*
 * Keeps the logged-in user's state in Hawk storage under fixed string keys. It stores the token,
 * user id, avatar, profile, course ids, search history and a call-permission flag. Login status
 * comes only from the token. Storing a profile also refreshes the separately stored avatar.
 */
package com.melnoro.baseapp.common.helper;

import android.text.TextUtils;

import com.melnoro.baseapp.personal.entity.UserInfoData;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {


    /**
     * Resets the session keys by writing null through their setters. Search history and the
     * call-permission flag are kept.
     */
    public static void clear(){
        setUserId(null);
        setToken(null);
        setUserInfoData(null);
        setMyCourseIdList(null);
        setUserAvatar(null);
    }


    /**
     * Before Hawk is built, getToken returns null, so this reports logged out instead of failing.
     */
    public static boolean isLogin(){
        return !TextUtils.isEmpty(getToken());
    }

    public static void setToken(String token){
        Hawk.put("token", token);
    }

    public static String getToken(){
        // Only this getter checks Hawk.isBuilt; the other getters assume Hawk is already
        // initialised.
        if (!Hawk.isBuilt()){
            return null;
        }
        return Hawk.get("token", null);
    }

    public static void setUserId(Long userId){
        Hawk.put("userId", userId);
    }

    public static Long getUserId(){
        return Hawk.get("userId", null);
    }

    public static String getUserAvatar(){
        return Hawk.get("avatar", null);
    }

    public static void setUserAvatar(String avatarUrl){
        Hawk.put("avatar", avatarUrl);
    }

    public static void setMyCourseIdList(ArrayList<Integer> idList){
        Hawk.put("ids", idList);
    }

    public static ArrayList<Integer> getMyCourseIdList(){
        return Hawk.get("ids", null);
    }

    public static List<String> getSearchHistory(){
        return Hawk.get("search_history", null);
    }

    /**
     * New keywords go to the front, so the newest is first, and the list has no size limit.
     */
    public static void addSearchHistory(String keyword){
        List<String> list = Hawk.get("search_history", null);
        if (list == null){
            list = new ArrayList<>();
        }
        // A repeated keyword is neither stored again nor moved up. With [b, a], adding "a" changes
        // nothing, and adding "c" gives [c, b, a].
        if (!list.contains(keyword)){
            list.add(0, keyword);
            Hawk.put("search_history", list);
        }
    }

    public static void clearHistory(){
        Hawk.delete("search_history");
    }

    public static UserInfoData getUserInfoData(){
        return Hawk.get("UserInfoData", null);
    }

    public static void setUserInfoData(UserInfoData userInfoData){
        Hawk.put("UserInfoData", userInfoData);
        // Passing null stores null but leaves the avatar key untouched.
        if (userInfoData != null)
        {
            setUserAvatar(userInfoData.getAvatar());
        }
    }

    public static boolean getCallPermissionGranted(){
        // Returns false when the flag was never stored.
        return Hawk.get("callPermission", false);
    }

    public static void setCallPermissionGranted(boolean result){
        Hawk.put("callPermission", result);
    }

}
