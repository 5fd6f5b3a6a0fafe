/*
 * A product's detail: picture list, status, description, name, price and discount price, sales
 * count and a collection flag. There are no setters, so everything is read through getters after
 * reflection-based filling.
 */
package com.melnoro.baseapp.product.entity;

import java.util.List;

public class ProductDetail {

    /**
     * A String rather than a boolean, so callers compare its text; null when not filled.
     */
    private String isCollection;
    /**
     * Null when no pictures were filled, so check it before iterating.
     */
    private List<String> pics;
    private String status;
    private String description;
    private String name;
    private double price;
    private double discountPrice;
    private int sales;

    public String getIsCollection() {
        return isCollection;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getSales() {
        return sales;
    }
}
