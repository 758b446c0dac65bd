package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * A product the anchor sells: name, picture, price and its shop page.
 */
public class AnchorShoppingEntity implements Serializable {
    private int type;
    private String good_name;
    private String good_img;
    private String good_url;
    private String price;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getGood_img() {
        return good_img;
    }

    public void setGood_img(String good_img) {
        this.good_img = good_img;
    }

    public String getGood_url() {
        return good_url;
    }

    public void setGood_url(String good_url) {
        this.good_url = good_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
