package com.player.util.structs;

/** A circle found in an image: centre (cx, cy) and radius dr, in pixels. */
public class CircleStruct {
    public float cx;
    public float cy;
    public float dr;

    public CircleStruct() {
    }

    public CircleStruct(float cx, float cy, float dr) {
        this.cx = cx;
        this.cy = cy;
        this.dr = dr;
    }

    @Override
    public String toString() {
        return "CircleStruct{cx=" + cx + ", cy=" + cy + ", dr=" + dr + "}";
    }
}
