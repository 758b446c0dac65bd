/*
 * Holds object-storage settings in two groups. One group is the endpoint, bucket, image callback
 * and image directories; the other is a separate imserver callback and directories. Two check
 * methods report whether each group is complete, and both treat null and empty strings alike
 * through TextUtils.isEmpty. Apart from those checks the class only stores and returns values.
 */
package com.valvivio.video.bean.solo;

import android.text.TextUtils;

import java.io.Serializable;

public class OssConfigEntity implements Serializable{
    private String aliyun_endpoint;
    private String images_bucket;
    private String images_callback_url;
    private String images_video_dir;
    private String images_picture_dir;
    private String imserver_callback_url;
    private String imserver_video_dir;
    private String imserver_picture_dir;

    /**
     * Returns true only when all five image-side fields are non-empty, and false as soon as any
     * one is null or "". For example, a config that is filled in except for images_video_dir = ""
     * gives false.
     */
    public boolean checkConfigNull () {
        if (TextUtils.isEmpty(aliyun_endpoint) || TextUtils.isEmpty(images_bucket) || TextUtils.isEmpty(images_callback_url)
                || TextUtils.isEmpty(images_video_dir) || TextUtils.isEmpty(images_picture_dir)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks only the three imserver fields and never consults aliyun_endpoint or images_bucket,
     * so it can return true while checkConfigNull returns false.
     */
    public boolean checkChatConfigNull () {
        if (TextUtils.isEmpty(imserver_callback_url) || TextUtils.isEmpty(imserver_video_dir)
                || TextUtils.isEmpty(imserver_picture_dir)) {
            return false;
        } else {
            return true;
        }
    }

    public String getAliyun_endpoint() {
        return aliyun_endpoint;
    }

    public String getImages_bucket() {
        return images_bucket;
    }

    public String getImages_callback_url() {
        return images_callback_url;
    }

    public String getImages_picture_dir() {
        return images_picture_dir;
    }

    public String getImages_video_dir() {
        return images_video_dir;
    }

    public String getImserver_callback_url() {
        return imserver_callback_url;
    }

    public String getImserver_picture_dir() {
        return imserver_picture_dir;
    }

    public String getImserver_video_dir() {
        return imserver_video_dir;
    }

    public void setAliyun_endpoint(String aliyun_endpoint) {
        this.aliyun_endpoint = aliyun_endpoint;
    }

    public void setImages_bucket(String images_bucket) {
        this.images_bucket = images_bucket;
    }

    public void setImages_callback_url(String images_callback_url) {
        this.images_callback_url = images_callback_url;
    }

    public void setImages_picture_dir(String images_picture_dir) {
        this.images_picture_dir = images_picture_dir;
    }

    public void setImages_video_dir(String images_video_dir) {
        this.images_video_dir = images_video_dir;
    }

    public void setImserver_callback_url(String imserver_callback_url) {
        this.imserver_callback_url = imserver_callback_url;
    }

    public void setImserver_picture_dir(String imserver_picture_dir) {
        this.imserver_picture_dir = imserver_picture_dir;
    }

    public void setImserver_video_dir(String imserver_video_dir) {
        this.imserver_video_dir = imserver_video_dir;
    }
}
