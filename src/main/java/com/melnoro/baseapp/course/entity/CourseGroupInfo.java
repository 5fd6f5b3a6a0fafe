package com.melnoro.baseapp.course.entity;

import com.melnoro.baseapp.course.dialog.BuyDialog;

/**
 * One group-buy size of a course, shown as a choice in BuyDialog: price is the group price, originalPrice
 * the course's own (shown struck through). time is in hours.
 */
public class CourseGroupInfo implements BuyDialog.ChooseItem {

    private Long id;
    private String name;
    private double price;
    private double originalPrice;
    private String pic;
    private int time;

    public Long getId() {
        return id;
    }

    @Override
    public String getChooseItemName() {
        return name;
    }

    @Override
    public String getChooseItemPrice() {
        return "" + price;
    }

    @Override
    public String getChooseDiscountPrice() {
        return "" + originalPrice;
    }

    @Override
    public String getChooseItemImg() {
        return pic;
    }

    @Override
    public int getChooseItemTime() {
        return time;
    }
}
