/*
 * A region's code and name; toString returns the name, so anything that prints the object shows
 * it.
 */
package com.melnoro.baseapp.common.bean;

public class Area {

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
