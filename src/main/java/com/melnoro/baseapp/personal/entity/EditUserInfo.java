/*
 * Copies the seven editable profile fields out of a UserInfoData when constructed. It has no
 * getters or setters, so its values stay as they were at that moment.
 */
package com.melnoro.baseapp.personal.entity;

/**
 * Body of the profile edit: the fields the profile screen changes.
 */
public class EditUserInfo {

    private String nickname;
    private String sex;
    private String birthday;
    private int provinceCode;
    private int cityCode;
    private Long avatarId;
    private String avatar;

    /**
     * Snapshot: later changes to data are not seen here, and a null data throws
     * NullPointerException.
     */
    public EditUserInfo(UserInfoData data) {
        this.nickname = data.getNickname();
        this.sex = data.getSex();
        this.birthday = data.getBirthday();
        this.provinceCode = data.getProvinceCode();
        this.cityCode = data.getCityCode();
        this.avatarId = data.getAvatarId();
        this.avatar = data.getAvatar();
    }
}
