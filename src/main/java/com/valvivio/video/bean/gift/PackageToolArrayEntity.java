/*
 * Holds a list-style response of package tools: a typed list of PackageToolEntity items added to
 * whatever BaseEntityArray carries.
 */
package com.valvivio.video.bean.gift;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class PackageToolArrayEntity extends BaseEntityArray {

    private List<PackageToolEntity> list;

    public List<PackageToolEntity> getList() {
        return list;
    }

    public void setList(List<PackageToolEntity> list) {
        this.list = list;
    }

}
