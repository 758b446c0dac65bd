// Stands in for com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt of the KSYun streamer SDK (not served): the
// streamer's list of active image filters. Video rendering is not rebuilt; the list of filters and the chosen
// built-in filter type are kept.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImgTexFilterMgt {
    private final List<ImgFilterBase> filters = new ArrayList<>();
    private int builtInFilter;
    private ImgFilterBase.OnErrorListener onErrorListener;

    /** Chooses a built-in filter by type (0 = none); it replaces the added filters. */
    public void setFilter(GLRender glRender, int type) {
        filters.clear();
        builtInFilter = type;
    }

    public void addFilter(ImgFilterBase filter) {
        if (filter != null) {
            filter.setOnErrorListener(onErrorListener);
            filters.add(filter);
        }
    }

    public List<ImgFilterBase> getFilter() {
        return Collections.unmodifiableList(filters);
    }

    public int getBuiltInFilter() {
        return builtInFilter;
    }

    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
        onErrorListener = listener;
        for (ImgFilterBase filter : filters) {
            filter.setOnErrorListener(listener);
        }
    }
}
