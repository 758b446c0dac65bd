/*
 * Wraps a list of PackageRecordEntity on top of BaseEntityArray.
 */
package com.valvivio.video.bean;

import java.io.Serializable;
import java.util.List;

public class PackageRecordEntityArray extends BaseEntityArray implements Serializable {
    /**
     * Package access lets classes in this package bypass getList and setList.
     */
    List<PackageRecordEntity> list;

    public List<PackageRecordEntity> getList() {
        return list;
    }

    public void setList(List<PackageRecordEntity> list) {
        this.list = list;
    }
}
