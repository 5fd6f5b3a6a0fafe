/*
 * Filled in step by step through setters, and every field has a getter and a setter. Being
 * Serializable, it travels between screens whole, both passwords included.
 */
package com.melnoro.baseapp.login.mode;

import java.io.Serializable;

/**
 * Carried from screen to screen while registering; not sent as JSON.
 */
public class RegisterInfo implements Serializable {

    /**
     * Null until set.
     */
    private String openId;
    /**
     * birthYear, cityCode and provinceCode are ints that default to 0, so 0 cannot be told apart
     * from a value not yet set.
     */
    private int birthYear;
    private int cityCode;
    private int provinceCode;
    private String nickName;
    /**
     * Login and payment passwords are stored separately, and this class neither checks nor changes
     * either one.
     */
    private String loginPassword;
    private String payPassword;
    /**
     * sex is a string, and this class defines no allowed values.
     */
    private String sex;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
