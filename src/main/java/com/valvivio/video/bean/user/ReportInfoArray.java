package com.valvivio.video.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * The reasons one can report a user for.
 */
public class ReportInfoArray implements Serializable {
    private List<ReportInfoEntity> list = new java.util.ArrayList<>();

    public List<ReportInfoEntity> getList() {
        return list;
    }

    public void setList(List<ReportInfoEntity> list) {
        this.list = list;
    }

}
