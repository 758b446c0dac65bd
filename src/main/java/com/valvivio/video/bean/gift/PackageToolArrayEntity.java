package com.valvivio.video.bean.gift;

import com.valvivio.video.chat_new.base.BaseArrayEntity;

import java.util.List;

public class PackageToolArrayEntity extends BaseArrayEntity {

    private List<PackageToolEntity> list;

    public List<PackageToolEntity> getList() {
        return list;
    }

    public void setList(List<PackageToolEntity> list) {
        this.list = list;
    }

}
