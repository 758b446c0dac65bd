/*
 * Adds a list of PkAssignEntity items to BaseEntityArray; the getter returns the stored reference
 * itself, which is null until set.
 */
package com.valvivio.video.bean.pk;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class PKAssignListEntity extends BaseEntityArray{
    private List<PkAssignEntity> list;

    public List<PkAssignEntity> getList() {
        return list;
    }

    public void setList(List<PkAssignEntity> list) {
        this.list = list;
    }
}
