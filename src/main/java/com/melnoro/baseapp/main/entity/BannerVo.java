package com.melnoro.baseapp.main.entity;

import java.util.List;

/**
 * The banner row of the home list; Banner is one slide as the server sends it.
 */
public class BannerVo {

    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public static class Banner {
        private String type;
        private Long relationId;
        private String img;

        public String getType() {
            return type;
        }

        public Long getRelationId() {
            return relationId;
        }

        public String getImg() {
            return img;
        }
    }
}
