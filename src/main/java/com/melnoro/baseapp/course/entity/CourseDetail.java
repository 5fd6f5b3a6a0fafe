/*
 * Read-only course detail: every field is private with a getter and no setter, so nothing in this
 * class changes the values once the object exists.
 */
package com.melnoro.baseapp.course.entity;

public class CourseDetail {

    private String name;
    private String pic;
    /**
     * isBuy, status, type, difficult and isCollection are all kept as strings, and this class
     * gives their values no meaning.
     */
    private String isBuy;
    /**
     * Prices are doubles, so sums or comparisons can show binary rounding; for example, 0.1 + 0.2
     * is not exactly 0.3.
     */
    private double discountPrice;
    private double originalPrice;
    private String status;
    private int coursewareAmount;
    private String type;
    private String difficult;
    private String teacher;
    private String isCollection;
    private String description;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getStatus() {
        return status;
    }

    public int getCoursewareAmount() {
        return coursewareAmount;
    }

    public String getType() {
        return type;
    }

    public String getDifficult() {
        return difficult;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public String getDescription() {
        return description;
    }
}
