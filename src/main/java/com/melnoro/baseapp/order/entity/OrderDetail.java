/*
 * Holds the full data of one order: its type and status, including their converter strings, the
 * goods and prices, and the related ids. It also carries the buyer's name, phone and address,
 * quantities and timing, the avatar id list, a contact phone and a delivery type. There are no
 * setters or constructor, so only reflection-based filling sets the fields, and everything is read
 * through getters. Times stay as unparsed strings here, and nothing here relates price, amount and
 * actualPay to one another.
 */
package com.melnoro.baseapp.order.entity;

import java.util.List;

public class OrderDetail {

    private String type;
    private String orderType;
    private String status;
    private String orderStateConverter;
    private String orderTypeConverter;
    private String orderNo;
    private String createTime;
    private String pic;
    private String goodsName;
    private String goodsSpecification;
    private double price;
    private double actualPay;
    private int amount;
    /**
     * These six ids are boxed Longs, so any id not filled reads as null and must be checked before
     * unboxing to long.
     */
    private Long objectId;
    private Long collageId;
    private Long parentId;
    private Long refereeId;
    private Long specificationId;
    private Long addressId;
    private String username;
    private String phone;
    /**
     * The field and getAdress share this spelling; renaming one alone changes what callers or any
     * name-based mapping see.
     */
    private String adress;
    /**
     * The int quantities and time default to 0 when not filled, which cannot be told apart from a
     * real 0.
     */
    private int orderQuantity;
    private int currentQuantity;
    private int time;
    private String startTime;
    /**
     * Null when no avatar ids were filled, so check it before iterating.
     */
    private List<String> avatarIds;
    private String contactPhone;
    private String deliveryType;

    public String getType() {
        return type;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderStateConverter() {
        return orderStateConverter;
    }

    public String getOrderTypeConverter() {
        return orderTypeConverter;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPic() {
        return pic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSpecification() {
        return goodsSpecification;
    }

    public double getPrice() {
        return price;
    }

    public double getActualPay() {
        return actualPay;
    }

    public int getAmount() {
        return amount;
    }

    public Long getObjectId() {
        return objectId;
    }

    public Long getCollageId() {
        return collageId;
    }

    public Long getParentId() {
        return parentId;
    }

    public Long getRefereeId() {
        return refereeId;
    }

    public Long getSpecificationId() {
        return specificationId;
    }

    public Long getAddressId() {
        return addressId;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getAdress() {
        return adress;
    }

    public int getOrderQuantity() {
        return orderQuantity;
    }

    public int getCurrentQuantity() {
        return currentQuantity;
    }

    public int getTime() {
        return time;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<String> getAvatarIds() {
        return avatarIds;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getDeliveryType() {
        return deliveryType;
    }
}
