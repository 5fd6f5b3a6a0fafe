/*
 * One payment account entry: id, type, name, account text and a sel flag. Setters let a screen
 * edit type, name and account and mark the entry selected, while id can only be read.
 */
package com.melnoro.baseapp.personal.entity;

import java.io.Serializable;

public class PayWay implements Serializable {

    private Long id;
    private String type;
    private String name;
    private String account;
    /**
     * Defaults to false; nothing here keeps only one PayWay selected, so a list must clear the
     * others itself.
     */
    private boolean sel;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
