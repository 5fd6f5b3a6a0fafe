/*
 * Course item with getters for its received fields and setters only for id and two list-display
 * fields, dividerDirection and selfList. It is Serializable, so it can be placed in an Intent or
 * Bundle, and every field, the display ones included, travels with it.
 */
package com.melnoro.baseapp.course.entity;

import java.io.Serializable;

public class Course implements Serializable {

    /**
     * Boxed Long, so an absent id stays null; compare ids with equals, not ==.
     */
    private Long id;
    private String name;
    private String title;
    private String teacher;
    private int sales;
    private int coursewareAmount;
    private double discountPrice;
    private double originalPrice;
    private String pic;
    /**
     * isBuy is kept as a string, not a boolean, and this class gives its values no meaning.
     */
    private String isBuy;
    private boolean discount;
    /**
     * Set on the client, not received; defaults to 0 until set.
     */
    private int dividerDirection;
    /**
     * Defaults to false until set.
     */
    private boolean selfList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTeacher() {
        return teacher;
    }

    public int getSales() {
        return sales;
    }

    public int getCoursewareAmount() {
        return coursewareAmount;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getPic() {
        return pic;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public boolean isDiscount() {
        return discount;
    }

    public int getDividerDirection() {
        return dividerDirection;
    }

    public void setDividerDirection(int dividerDirection) {
        this.dividerDirection = dividerDirection;
    }

    public boolean isSelfList() {
        return selfList;
    }

    public void setSelfList(boolean selfList) {
        this.selfList = selfList;
    }
}
