package com.valvivio.video.bean.user;

import com.valvivio.video.bean.BaseEntityArray;
import java.util.List;

/**
 * A page of the gift contributors ranking, with the viewer's own place in it (index, 0 when not ranked),
 * the rice rolls the viewer gave (index_riceroll) and the server's words for that place (index_desc).
 */
public class RiceRollContributorEntityArray extends BaseEntityArray {
    private List<RankUserEntity> users = new java.util.ArrayList<>();
    private int index;
    private String index_riceroll;
    private String index_desc;

    public int getIndex() {
        return index;
    }

    public String getIndex_riceroll() {
        return index_riceroll;
    }

    public String getIndex_desc() {
        return index_desc;
    }

    public List<RankUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<RankUserEntity> users) {
        this.users = users;
    }

}
