/*
 * Activity list item, Serializable so it can travel in an Intent. Only id, inMyList and
 * dividerDirection can be changed after creation. The times are kept as unparsed strings.
 */
package com.melnoro.baseapp.discover.activity.entity;

import java.io.Serializable;

public class Activity implements Serializable {

    /**
     * Boxed, so the id may be null when absent.
     */
    private Long id;
    private String name;
    private String title;
    private String pic;
    private double price;
    private int amount;
    /**
     * Kept as strings, so any ordering or comparison of times is by text unless the caller parses
     * them.
     */
    private String signUpTime;
    private String startTime;
    private String endTime;
    /**
     * Can be changed in place after the user acts on the item; defaults to false.
     */
    private boolean inMyList;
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

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }

    public String getSignUpTime() {
        return signUpTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isInMyList() {
        return inMyList;
    }

    public void setInMyList(boolean inMyList) {
        this.inMyList = inMyList;
    }

    public int getDividerDirection() {
        return dividerDirection;
    }

    public void setDividerDirection(int dividerDirection) {
        this.dividerDirection = dividerDirection;
    }
}
