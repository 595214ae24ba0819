/*
 * Plain holder of three strings, set and read through getters and setters that keep the underscore
 * spelling of the fields. Any field never set stays null, so code reading the image path or the
 * link should expect null.
 */
package com.caldenex.khxt.bean;

/**
 * Banner from the server: image path, link and name.
 */
public class BannerBean {

    private String banner_img;
    private String banner_url;
    private String banner_name;

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }
}
