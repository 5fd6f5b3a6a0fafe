package com.melnoro.baseapp.address.entity;

/**
 * Body of address add and update: the edited fields of an Address, with its id when updating.
 */
public class AddressSubmit {

    private Long id;
    private String name;
    private String phone;
    private Long provinceId;
    private Long cityId;
    private Long areaId;
    private String fullAddress;

    public AddressSubmit(Address address) {
        this.id = address.getId();
        this.name = address.getName();
        this.phone = address.getPhone();
        this.provinceId = address.getProvinceId();
        this.cityId = address.getCityId();
        this.areaId = address.getAreaId();
        this.fullAddress = address.getFullAddress();
    }
}
