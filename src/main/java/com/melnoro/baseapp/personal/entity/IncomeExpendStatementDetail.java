/*
 * The full view of one income or expense entry: its content, flow type, price and service charge,
 * payee, time, pay type, order number and status. Unlike IncomeExpendStatement it is not
 * Serializable and carries no id.
 */
package com.melnoro.baseapp.personal.entity;

public class IncomeExpendStatementDetail {

    private String type;
    private String content;
    private String flowType;
    private double price;
    /**
     * A separate double; nothing here adds it to price or takes it from price, so callers decide
     * how the two combine.
     */
    private double serviceChargePrice;
    private String payee;
    private String time;
    private String payType;
    private String orderNo;
    private String status;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getFlowType() {
        return flowType;
    }

    public double getPrice() {
        return price;
    }

    public double getServiceChargePrice() {
        return serviceChargePrice;
    }

    public String getPayee() {
        return payee;
    }

    public String getTime() {
        return time;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getStatus() {
        return status;
    }
}
