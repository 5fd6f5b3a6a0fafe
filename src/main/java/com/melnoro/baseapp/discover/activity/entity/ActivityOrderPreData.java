/*
 * Read-only id, name and double price of an activity, used before an order is placed.
 */
package com.melnoro.baseapp.discover.activity.entity;

public class ActivityOrderPreData {

    private Long id;
    private String name;
    private double price;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
