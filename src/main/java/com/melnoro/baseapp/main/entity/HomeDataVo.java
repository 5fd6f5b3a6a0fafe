/*
 * Holds the home page payload as four lists: banner advertisements, courses, articles and
 * products, each behind a plain getter and setter. Data is an inner, non-static class, so each
 * instance belongs to an enclosing HomeDataVo, and the lists stay null until set.
 */
package com.melnoro.baseapp.main.entity;

import java.util.List;

public class HomeDataVo {

    public class Data{

        /**
         * The field names differ from the item classes: information holds HomeArticle items and
         * advertisement holds banners.
         */
        List<BannerVo.Banner> advertisement;
        List<HomeCourse> course;
        List<HomeArticle> information;
        List<HomeProduct> product;

        public List<BannerVo.Banner> getAdvertisement() {
            return advertisement;
        }

        public void setAdvertisement(List<BannerVo.Banner> advertisement) {
            this.advertisement = advertisement;
        }

        public List<HomeCourse> getCourse() {
            return course;
        }

        public void setCourse(List<HomeCourse> course) {
            this.course = course;
        }

        public List<HomeArticle> getInformation() {
            return information;
        }

        public void setInformation(List<HomeArticle> information) {
            this.information = information;
        }

        public List<HomeProduct> getProduct() {
            return product;
        }

        public void setProduct(List<HomeProduct> product) {
            this.product = product;
        }
    }
}
