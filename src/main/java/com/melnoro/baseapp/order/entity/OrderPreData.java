/*
 * Holds a product's picture, name, amount, price and discount price, the chosen specification's
 * name and the user's Address. There are no setters, so everything is read through getters after
 * reflection-based filling.
 */
package com.melnoro.baseapp.order.entity;

import com.melnoro.baseapp.address.entity.Address;

public class OrderPreData {

    private String pic;
    private String name;
    private int amount;
    private double price;
    private double discountPrice;
    private String specificationName;
    /**
     * Null when no address was filled, so a screen must check it before reading address fields.
     */
    private Address userAddress;

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public Address getUserAddress() {
        return userAddress;
    }
}
