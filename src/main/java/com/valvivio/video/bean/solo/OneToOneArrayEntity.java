/*
 * Wraps a list of OneToOneEntity items on top of BaseEntityArray.
 */
package com.valvivio.video.bean.solo;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.ArrayList;
import java.util.List;

public class OneToOneArrayEntity extends BaseEntityArray {
    /**
     * Starts as an empty list, so getList stays non-null until setList(null) is called.
     */
    private List<OneToOneEntity> list = new ArrayList<>();

    public List<OneToOneEntity> getList() {
        return list;
    }

    public void setList(List<OneToOneEntity> list) {
        this.list = list;
    }
}
