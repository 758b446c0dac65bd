package com.valvivio.video.bean.guard;

import com.valvivio.video.chat_new.base.BaseArrayEntity;

import java.util.ArrayList;
import java.util.List;

public class GuardUserInfoArrayEntity extends BaseArrayEntity {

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
