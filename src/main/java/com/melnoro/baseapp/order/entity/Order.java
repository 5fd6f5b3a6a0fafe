/*
 * Holds one order's id, type, status, refund status, number, picture, goods name and
 * specification, paid sum and quantities. There are no setters or constructor, so the values can
 * only arrive by reflection, such as JSON parsing, and are then read through getters. Status
 * fields are plain strings that are compared as text.
 */
package com.melnoro.baseapp.order.entity;

public class Order {

    /**
     * A boxed Long, so an order whose id was never filled reads back as null rather than 0.
     */
    private Long id;
    private String type;
    private String status;
    private String refundStatus;
    private String orderNo;
    private String pic;
    private String goodsName;
    private String goodsSpecification;
    /**
     * A double, so sums of several payments can show floating-point rounding and should be
     * formatted before display.
     */
    private double actualPay;
    private int amount;
    private int orderQuantity;
    private int currentQuantity;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getOrderNo() {
        return orderNo;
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

    public double getActualPay() {
        return actualPay;
    }

    public int getAmount() {
        return amount;
    }

    public int getOrderQuantity() {
        return orderQuantity;
    }

    public int getCurrentQuantity() {
        return currentQuantity;
    }
}
