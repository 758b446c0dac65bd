package com.player.data.panoramas;

import java.util.ArrayList;
import java.util.List;

/** One scene of a panorama tour: its media (image), preview, start view, music and hotspots. */
public class PanoramaData {
    public String name;
    public String title;
    public String thumburl;
    public Image image = new Image();
    public Preview preview = new Preview();
    public ImageViewData imageViewData = new ImageViewData();
    public BackMusic backmp3;
    public List<Hotspot> hotspots = new ArrayList<Hotspot>();

    /** The low-resolution preview shown while the scene loads. */
    public static class Preview {
        public String url;
        public String type;
    }
}
