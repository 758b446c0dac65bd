package com.valvivio.video.bean.serverparam;

import java.io.Serializable;

/**
 * A page the server points to (help, invite, pay FAQ, ...) with its title and description.
 */
public class H5Entity implements Serializable {
    private String url;
    private String title;
    private String description;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
