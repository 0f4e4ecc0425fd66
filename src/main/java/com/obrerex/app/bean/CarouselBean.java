/*
 * Holds one carousel banner entry as strings: id, image, name, details, and way and url values. It
 * has only getters and no constructor, so its fields get their values only by being written
 * directly.
 */
package com.obrerex.app.bean;

public class CarouselBean {

    /**
     * 轮播图
     */
    private String carousel_id;
    private String carousel_img;//轮播系列图片
    private String carousel_way;
    private String carousel_url;
    private String carousel_name;//轮播图显示名字
    private String carousel_details;//轮播图显示详情

    public String getCarousel_id() {
        return carousel_id;
    }

    public String getCarousel_name() {
        return carousel_name;
    }

    public String getCarousel_img() {
        return carousel_img;
    }

    public String getCarousel_way() {
        return carousel_way;
    }

    public String getCarousel_url() {
        return carousel_url;
    }

    public String getCarousel_details() {
        return carousel_details;
    }
}
