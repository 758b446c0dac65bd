package com.valvivio.video.bean;

import java.util.List;

/**
 * The banners of the carousel.
 */
public class CarouselInfoEntityArray extends BaseEntityArray {
    private List<CarouselInfo> list = new java.util.ArrayList<>();

    public List<CarouselInfo> getList() {
        return list;
    }

    public void setList(List<CarouselInfo> list) {
        this.list = list;
    }

    /** A banner: its picture, title and the page it opens. */
    public static class CarouselInfo implements java.io.Serializable {
        private String thumb;
        private String title;
        private String url;

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

}
