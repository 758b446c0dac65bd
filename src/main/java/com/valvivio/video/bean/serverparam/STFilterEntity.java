package com.valvivio.video.bean.serverparam;

import java.io.Serializable;

/**
 * A camera filter the server offers (name and where to download it).
 */
public class STFilterEntity implements Serializable {
    private int id;
    private String name;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
