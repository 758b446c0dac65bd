package com.valvivio.video.bean.live_new;

import java.io.Serializable;
import java.util.List;

/**
 * The paid questions offered for solo calls.
 */
public class SoloQuestionArrayEntity implements Serializable {
    private List<SoloQuestionEntity> list = new java.util.ArrayList<>();

    public List<SoloQuestionEntity> getList() {
        return list;
    }

    public void setList(List<SoloQuestionEntity> list) {
        this.list = list;
    }

}
