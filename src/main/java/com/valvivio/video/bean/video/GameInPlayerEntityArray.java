package com.valvivio.video.bean.video;

import java.io.Serializable;
import java.util.List;

/**
 * The games offered in a live room.
 */
public class GameInPlayerEntityArray implements Serializable {
    private List<GameInPlayerEntity> list = new java.util.ArrayList<>();

    public List<GameInPlayerEntity> getList() {
        return list;
    }

    public void setList(List<GameInPlayerEntity> list) {
        this.list = list;
    }

}
