package com.valvivio.video.bean.serverparam;

import java.io.Serializable;
import java.util.List;

/**
 * The gifts offered by partners (cooperation goods).
 */
public class CooperationGoodsEntity implements Serializable {
    private List<GoodsEntity> goods = new java.util.ArrayList<>();

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

}
