/*
 * Product list item, Serializable. price, originalPrice and discountPrice are separate doubles
 * with no rule linking them, and only id, left and dividerDirection can be changed.
 */
package com.melnoro.baseapp.discover.shop.entity;

import java.io.Serializable;

public class Product implements Serializable {

    private Long id;
    private String name;
    private String pic;
    /**
     * Nothing here derives one price from another, so each must arrive filled in; an absent price
     * is 0.0.
     */
    private double price;
    private double originalPrice;
    private double discountPrice;
    private int sales;
    /**
     * Display value set on the client; defaults to false, like dividerDirection's 0.
     */
    private boolean left;
    private int dividerDirection;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getSales() {
        return sales;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public int getDividerDirection() {
        return dividerDirection;
    }

    public void setDividerDirection(int dividerDirection) {
        this.dividerDirection = dividerDirection;
    }
}
