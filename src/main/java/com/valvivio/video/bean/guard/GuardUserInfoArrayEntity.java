/*
 * Paged-list payload of GuardUserInfoEntity items with a total count. The list starts as an empty
 * ArrayList, so getList returns non-null unless setList was passed null.
 */
package com.valvivio.video.bean.guard;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.ArrayList;
import java.util.List;

public class GuardUserInfoArrayEntity extends BaseEntityArray {

    private List<GuardUserInfoEntity> list = new ArrayList<>();
    private int total;

    public List<GuardUserInfoEntity> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<GuardUserInfoEntity> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
