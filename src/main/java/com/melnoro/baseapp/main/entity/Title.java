/*
 * Describes a section header row in the home list: a title, a tag, a canLoadMore flag and a top
 * spacing value; HomeRecommendRcvAdapter renders instances as TitleHolder rows.
 */
package com.melnoro.baseapp.main.entity;

public class Title {

    String tag;

    String title;

    /**
     * Defaults to false, and topSpace to 0, until set.
     */
    boolean canLoadMore;

    int topSpace;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTopSpace() {
        return topSpace;
    }

    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }
}
