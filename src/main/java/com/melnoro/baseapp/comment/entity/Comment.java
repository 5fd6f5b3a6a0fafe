/*
 * Holds one comment: its note, the writer's name, VIP level and picture, and its time. type and
 * contentId have only setters, while the writer's fields have only getters.
 */
package com.melnoro.baseapp.comment.entity;

public class Comment {

    private String type;
    private Long contentId;
    private String note;
    private String pic;
    private String username;
    private int vipLevel;
    private String createTime;

    public void setType(String type) {
        this.type = type;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPic() {
        return pic;
    }

    public String getUsername() {
        return username;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getCreateTime() {
        return createTime;
    }
}
