package com.melnoro.baseapp.course.entity;

import com.melnoro.baseapp.common.view.dialog.FilterDialog;

import java.util.List;

/**
 * Filter options of the course list: categories (sent as style), teachers and difficulties.
 * Each option sends its id back as the filter value.
 */
public class CourseFilter {

    private List<Course> courseList;
    private List<Teacher> teacherList;
    private List<Difficult> difficultList;

    public List<Course> getCourseList() {
        return courseList;
    }

    public List<Teacher> getTeacherList() {
        return teacherList;
    }

    public List<Difficult> getDifficultList() {
        return difficultList;
    }

    /** A filter option: its name is shown, its id is sent back as the filter value. */
    public static class Option implements FilterDialog.FilterBean {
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

    public static class Course extends Option {
    }

    public static class Teacher extends Option {
    }

    public static class Difficult extends Option {
    }
}
