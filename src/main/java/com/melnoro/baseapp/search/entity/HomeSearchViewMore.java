package com.melnoro.baseapp.search.entity;

/**
 * "View more" row under one type's results in the combined search list.
 */
public class HomeSearchViewMore {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
