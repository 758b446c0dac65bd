package com.valvivio.video.bean;

import java.util.List;

/**
 * A page of the anchor's products.
 */
public class AnchorShoppingEntityArray extends BaseEntityArray {
    private List<AnchorShoppingEntity> goodlist = new java.util.ArrayList<>();

    public List<AnchorShoppingEntity> getGoodlist() {
        return goodlist;
    }

    public void setGoodlist(List<AnchorShoppingEntity> goodlist) {
        this.goodlist = goodlist;
    }

}
