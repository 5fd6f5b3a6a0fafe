/*
 * Gives a Course its own type for the home list and adds no members.
 */
package com.melnoro.baseapp.main.entity;

import com.melnoro.baseapp.course.entity.Course;

public class HomeCourse extends Course {
}
