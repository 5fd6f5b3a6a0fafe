/*
 * Article list item, Serializable. left and dividerDirection are display values set on the client
 * and serialized with it; the other fields are read-only.
 */
package com.melnoro.baseapp.discover.article.entity;

import java.io.Serializable;

public class Article implements Serializable {

    private Long id;
    private String name;
    private String pic;
    private String author;
    /**
     * The creation time is kept as an unparsed string.
     */
    private String createTime;
    private String summary;
    /**
     * Defaults to false until it is set.
     */
    private boolean left;
    private int dividerDirection;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getAuthor() {
        return author;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public int getDividerDirection() {
        return dividerDirection;
    }

    public void setDividerDirection(int dividerDirection) {
        this.dividerDirection = dividerDirection;
    }
}
