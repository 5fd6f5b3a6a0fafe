/*
 * One lesson of a course. Only bought has a setter, so the client can mark a lesson as bought in
 * place while every other field stays as received.
 */
package com.melnoro.baseapp.course.entity;

public class SubCourse {

    /**
     * Boxed, so the id may be null.
     */
    private Long id;
    private String name;
    /**
     * A long with no unit given here.
     */
    private long length;
    private String coverUrl;
    private boolean haveCourseWare;
    private boolean freeToPlay;
    private boolean bought;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getLength() {
        return length;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isHaveCourseWare() {
        return haveCourseWare;
    }

    public boolean isFreeToPlay() {
        return freeToPlay;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }
}
