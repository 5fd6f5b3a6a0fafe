/*
 * Immutable carrier for one info string, set at construction and only read afterwards.
 */
package com.melnoro.baseapp.event;

public class WxLoginEvent {
    private String info;

    public WxLoginEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
