package com.valvivio.video.bean.serverparam;

import java.io.Serializable;

/**
 * A live resolution the server offers (name and size).
 */
public class SplashScreen implements Serializable {
    private String name;
    private int width;
    private int height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
