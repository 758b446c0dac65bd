package com.player.data.panoramas;

/**
 * A hotspot of a scene: where it sits (ath/atv, degrees of longitude/latitude), how it is drawn (style name with its
 * JSON style arguments, scale, alpha, vertical offset in dp, graphic location data) and what it plays or opens.
 */
public class Hotspot {
    public String name;
    public String style;
    public String stylearg;
    public String locdata;
    public String url;
    public float ath;
    public float atv;
    public float scale = 1f;
    public float alpha = 1f;
    public int yoffset;
    public boolean hidden;
    public boolean copyhidden;
    public BackMusic backmp3;
}
