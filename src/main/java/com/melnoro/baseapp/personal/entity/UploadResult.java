/*
 * Pairs an upload's id with its url, read through getters only.
 */
package com.melnoro.baseapp.personal.entity;

public class UploadResult {

    private Long id;
    private String url;

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
