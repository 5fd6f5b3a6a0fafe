/*
 * Holds one address: contact name and phone, region names and ids, the full address text, a
 * default marker and a selection flag. AddressSubmit copies the id, name, phone, the three region
 * ids and fullAddress from it when an address is added or updated.
 */
package com.melnoro.baseapp.address.entity;

import java.io.Serializable;

public class Address implements Serializable {

    private Long id;
    private String name;
    private String phone;
    /**
     * The region names have only getters, so they keep the values the object was created with,
     * while the matching ids below can be set.
     */
    private String province;
    private String city;
    private String area;
    private String fullAddress;
    private Long provinceId;
    private Long cityId;
    private Long areaId;
    /**
     * Kept as a String, not a boolean; getIsDefault returns the text unchanged, so callers compare
     * strings.
     */
    private String isDefault;
    /**
     * AddressSubmit does not copy this flag, so it never reaches the submitted body.
     */
    private boolean sel;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Long provinceId) {
        this.provinceId = provinceId;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
