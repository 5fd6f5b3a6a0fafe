package com.melnoro.baseapp.product.entity;

import java.util.List;

public class ProductDetail {

    private String isCollection;
    private List<String> pics;
    private String status;
    private String description;

    public String getIsCollection() {
        return isCollection;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }
}
