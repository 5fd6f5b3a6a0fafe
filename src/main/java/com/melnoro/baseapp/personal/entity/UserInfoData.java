/*
 * Holds a user's profile, place, balance and counters. The fields with setters are exactly the
 * seven that EditUserInfo copies: avatar, avatarId, nickname, sex, birthday, provinceCode and
 * cityCode. A screen can therefore change them here and then build the edit body from this object.
 * Phone, real name, place names, amount and the counters can only be read.
 */
package com.melnoro.baseapp.personal.entity;

public class UserInfoData {

    private String phone;
    private String avatar;
    private Long avatarId;
    private String realName;
    private String nickname;
    private String sex;
    private String birthday;
    /**
     * province and city have no setters, so changing provinceCode or cityCode leaves these names
     * stale until the data is filled again.
     */
    private String province;
    private String city;
    /**
     * int codes read 0 when not filled, which cannot be told apart from a real 0 code.
     */
    private int provinceCode;
    private int cityCode;
    /**
     * amount is a double while consumptionAmount is an int, so the two need different formatting.
     */
    private double amount;
    /**
     * These counts are ints that read 0 when the data did not include them.
     */
    private int consumptionAmount;
    private int collectionNum;
    private int courseNum;
    private int activityNum;
    private int orderNum;

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Long getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(Long avatarId) {
        this.avatarId = avatarId;
    }

    public String getRealName() {
        return realName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public double getAmount() {
        return amount;
    }

    public int getConsumptionAmount() {
        return consumptionAmount;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public int getOrderNum() {
        return orderNum;
    }
}
