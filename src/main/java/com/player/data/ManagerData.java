package com.player.data;

import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.PanoramaData;

import java.util.ArrayList;
import java.util.List;

/** A parsed panorama tour (the DetuVr document): settings, the scenes, the tours' background music. */
public class ManagerData {
    public Settings settings;
    public Scenes scenes = new Scenes();
    public BackMusic backmp3;
    /** Folder that relative urls of the tour are resolved against. */
    public String basePath;

    /** The tour's settings: the scene shown first (panoinit), its view mode and whether VR is offered. */
    public static class Settings {
        public String panoinit;
        public String initmode;
        public boolean enablevr;
        public String title;
    }

    public static class Scenes {
        public List<PanoramaData> panoramalist = new ArrayList<PanoramaData>();
    }
}
