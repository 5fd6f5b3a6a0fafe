/*
 * One income or expense record: its id, type, name, flow type, price and creation time. It is
 * Serializable, and every field type it holds is serializable too.
 */
package com.melnoro.baseapp.personal.entity;

import java.io.Serializable;

public class IncomeExpendStatement implements Serializable {

    /**
     * Boxed, so a record whose id was never filled reads as null.
     */
    private Long id;
    private String type;
    private String name;
    private String flowType;
    private double price;
    private String createTime;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getFlowType() {
        return flowType;
    }

    public double getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }
}
