package com.player.panoplayer;

import com.player.data.ManagerData;
import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.ImageViewData;
import com.player.data.panoramas.PanoramaData;
import com.player.util.DLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * A panorama tour to play, given as its DetuVr XML document (settings, scenes with preview, image, view, music and
 * hotspots). ParserManagerData parses it on a worker thread and hands the ManagerData to the callback.
 */
public class PanoPlayerUrl {
    private static final String TAG = "PanoPlayerUrl";

    public interface PanoPlayerParserCallBack {
        void Success(ManagerData data);
    }

    private String xmlContent;

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }

    public String getXmlContent() {
        return xmlContent;
    }

    /** Resolves a url of the tour: absolute urls and local paths stay, relative ones are taken from basePath. */
    public static String filterUrl(String url, String basePath) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        if (url.contains("://") || url.startsWith("/") || basePath == null || basePath.isEmpty()) {
            return url;
        }
        return basePath.endsWith("/") ? basePath + url : basePath + "/" + url;
    }

    /** Parses the tour; the callback gets null when there is no document or it can't be read. */
    public void ParserManagerData(final PanoPlayerParserCallBack callBack) {
        final String xml = xmlContent;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ManagerData data = null;
                try {
                    data = parse(xml);
                } catch (Exception e) {
                    DLog.e(TAG, "tour not readable: " + e);
                }
                if (callBack != null) {
                    callBack.Success(data);
                }
            }
        }, "PanoPlayerUrl").start();
    }

    static ManagerData parse(String xml) throws Exception {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        ManagerData data = new ManagerData();
        PanoramaData scene = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.END_TAG && "scene".equals(parser.getName())) {
                scene = null;
                continue;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("settings".equals(tag)) {
                ManagerData.Settings settings = new ManagerData.Settings();
                settings.panoinit = attr(parser, "init");
                settings.initmode = attr(parser, "initmode");
                settings.enablevr = bool(parser, "enablevr", false);
                settings.title = attr(parser, "title");
                data.settings = settings;
            } else if ("scene".equals(tag)) {
                scene = new PanoramaData();
                scene.name = attr(parser, "name");
                scene.title = attr(parser, "title");
                scene.thumburl = attr(parser, "thumburl");
                data.scenes.panoramalist.add(scene);
            } else if ("preview".equals(tag) && scene != null) {
                scene.preview.url = attr(parser, "url");
                scene.preview.type = attr(parser, "type");
            } else if ("image".equals(tag) && scene != null) {
                Image image = scene.image;
                image.type = attr(parser, "type");
                image.url = attr(parser, "url");
                image.device = integer(parser, "device", 0);
                image.biaoding = attr(parser, "biaoding");
                image.harddecompress = bool(parser, "harddecompress", true);
                image.rectdata = attr(parser, "rectdata");
                image.rx = number(parser, "rx", 0f);
                image.ry = number(parser, "ry", 0f);
                image.rz = number(parser, "rz", 0f);
            } else if ("view".equals(tag) && scene != null) {
                ImageViewData view = scene.imageViewData;
                view.viewmode = attr(parser, "viewmode");
                view.fov = number(parser, "fov", view.fov);
                view.fovmin = number(parser, "fovmin", view.fovmin);
                view.fovmax = number(parser, "fovmax", view.fovmax);
                view.defovmax = number(parser, "defovmax", view.fovmax);
                view.vrfov = number(parser, "vrfov", view.vrfov);
                view.hlookat = number(parser, "hlookat", view.hlookat);
                view.vlookat = number(parser, "vlookat", view.vlookat);
                view.hlookatmin = number(parser, "hlookatmin", view.hlookatmin);
                view.hlookatmax = number(parser, "hlookatmax", view.hlookatmax);
                view.vlookatmin = number(parser, "vlookatmin", view.vlookatmin);
                view.vlookatmax = number(parser, "vlookatmax", view.vlookatmax);
                view.gyroEnable = bool(parser, "gyroEnable", false);
            } else if ("backmp3".equals(tag) || "music".equals(tag)) {
                BackMusic music = new BackMusic();
                music.url = attr(parser, "url");
                music.volume = number(parser, "volume", 1f);
                music.isautoplay = bool(parser, "isautoplay", false);
                if (scene != null) {
                    scene.backmp3 = music;
                } else {
                    data.backmp3 = music;
                }
            } else if ("hotspot".equals(tag) && scene != null) {
                Hotspot hotspot = new Hotspot();
                hotspot.name = attr(parser, "name");
                hotspot.style = attr(parser, "style");
                hotspot.stylearg = attr(parser, "stylearg");
                hotspot.locdata = attr(parser, "locdata");
                hotspot.url = attr(parser, "url");
                hotspot.ath = number(parser, "ath", 0f);
                hotspot.atv = number(parser, "atv", 0f);
                hotspot.scale = number(parser, "scale", 1f);
                hotspot.alpha = number(parser, "alpha", 1f);
                hotspot.yoffset = integer(parser, "yoffset", 0);
                hotspot.hidden = bool(parser, "hidden", false);
                scene.hotspots.add(hotspot);
            }
        }
        return data;
    }

    private static String attr(XmlPullParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equalsIgnoreCase(parser.getAttributeName(i))) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    private static float number(XmlPullParser parser, String name, float fallback) {
        String value = attr(parser, name);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int integer(XmlPullParser parser, String name, int fallback) {
        return (int) number(parser, name, fallback);
    }

    private static boolean bool(XmlPullParser parser, String name, boolean fallback) {
        String value = attr(parser, name);
        return value == null || value.trim().isEmpty() ? fallback : Boolean.parseBoolean(value.trim());
    }
}
