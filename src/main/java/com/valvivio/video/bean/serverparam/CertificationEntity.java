package com.valvivio.video.bean.serverparam;

import java.io.Serializable;

/**
 * A certification kind a user can hold (id and display name).
 */
public class CertificationEntity implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
