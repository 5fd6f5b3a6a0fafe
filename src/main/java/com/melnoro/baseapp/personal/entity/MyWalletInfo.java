/*
 * Holds three wallet amounts as plain doubles, each with a getter and setter, and does no
 * validation. allAmount is stored as set and is not derived from the other two amounts here.
 */
package com.melnoro.baseapp.personal.entity;

public class MyWalletInfo {

    private double rechargeAmount;
    private double allAmount;
    private double returnAmount;

    public double getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public double getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(double allAmount) {
        this.allAmount = allAmount;
    }

    public double getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(double returnAmount) {
        this.returnAmount = returnAmount;
    }
}
