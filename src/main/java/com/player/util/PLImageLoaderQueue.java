package com.player.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list of image urls one after the other through Universal Image Loader and tells the listener about each.
 * init(Application) sets the loader up once for the app.
 */
public class PLImageLoaderQueue implements ImageLoadingListener {
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();

    private final QueueImageLoadingListener listener;
    private final List<String> urls = new ArrayList<String>();
    private int next;
    private boolean started;

    public PLImageLoaderQueue(QueueImageLoadingListener listener) {
        this.listener = listener;
    }

    public static synchronized void init(Application application) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(application).build());
        }
    }

    public synchronized void addqueue(String url) {
        urls.add(url);
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        loadNext();
    }

    private synchronized void loadNext() {
        if (next >= urls.size()) {
            return;
        }
        String url = urls.get(next++);
        if (url == null || url.isEmpty()) {
            if (listener != null) {
                listener.onLoadingError(url, null, new FailReason(FailReason.FailType.UNKNOWN,
                        new IllegalArgumentException("empty url")));
            }
            loadNext();
            return;
        }
        ImageLoader.getInstance().loadImage(url, OPTIONS, this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (listener != null) {
            listener.onLoadingError(imageUri, view, failReason);
        }
        loadNext();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (listener != null) {
            listener.onLoadingComplete(imageUri, view, loadedImage);
        }
        loadNext();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (listener != null) {
            listener.onLoadingError(imageUri, view, new FailReason(FailReason.FailType.UNKNOWN,
                    new InterruptedException("cancelled")));
        }
        loadNext();
    }
}
