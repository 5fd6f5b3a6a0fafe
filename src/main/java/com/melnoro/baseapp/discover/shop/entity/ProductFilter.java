package com.melnoro.baseapp.discover.shop.entity;

import com.melnoro.baseapp.common.view.dialog.FilterDialog;

/**
 * A category or brand option of the shop list; its id is sent back as the filter value.
 */
public class ProductFilter implements FilterDialog.FilterBean {

    private String id;
    private String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFilterValue() {
        return id;
    }
}
