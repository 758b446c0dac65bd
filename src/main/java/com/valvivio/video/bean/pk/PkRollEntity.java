package com.valvivio.video.bean.pk;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

/**
 * A page of the PK contribution ranking.
 */
public class PkRollEntity extends BaseEntityArray {
    private List<PkRollListEntity> list = new java.util.ArrayList<>();

    public List<PkRollListEntity> getList() {
        return list;
    }

    public void setList(List<PkRollListEntity> list) {
        this.list = list;
    }

}
