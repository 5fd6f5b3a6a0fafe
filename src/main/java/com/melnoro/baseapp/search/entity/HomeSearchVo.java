/*
 * Groups one combined search result into four lists: courses, products, activities and articles.
 * The lists use the base entity types rather than the Home subclasses. Any list not filled reads
 * as null, so check each before iterating.
 */
package com.melnoro.baseapp.search.entity;

import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.shop.entity.Product;

import java.util.List;

public class HomeSearchVo {

    private List<Course> courseList;
    private List<Product> productList;
    private List<Activity> activityList;
    private List<Article> articleList;

    public List<Course> getCourseList() {
        return courseList;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public List<Article> getArticleList() {
        return articleList;
    }
}
