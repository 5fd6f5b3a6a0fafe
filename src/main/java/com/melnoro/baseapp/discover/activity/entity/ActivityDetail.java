/*
 * Activity detail, Serializable. description is the only field with a setter, so it can be
 * replaced after loading while the rest stays as received.
 */
package com.melnoro.baseapp.discover.activity.entity;

import java.io.Serializable;

public class ActivityDetail implements Serializable {

    private Long id;
    private String name;
    private double price;
    private String signUpTime;
    private String endTime;
    private String description;
    /**
     * Kept as a string, and this class gives its values no meaning.
     */
    private String isCollection;
    /**
     * The phone and qq numbers are strings, so leading zeros and symbols are kept.
     */
    private String contactPhone;
    private String qq;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getSignUpTime() {
        return signUpTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getQq() {
        return qq;
    }
}
