/*
 * Holds a file-upload response: retval and reterr are kept as strings, and retinfo carries the
 * uploaded media as a ChatMediaEntity. Unlike the BaseEntity-based results beside it, it declares
 * these fields itself.
 */
package com.valvivio.video.chat_new.object.entity;

/**
 * 文件上传的结果
 */
public class ChatUploadFileResult {
    private ChatMediaEntity retinfo;
    private String retval;
    private String reterr;

    public String getReterr() {
        return reterr;
    }

    public ChatMediaEntity getRetinfo() {
        return retinfo;
    }

    public String getRetval() {
        return retval;
    }

    public void setReterr(String reterr) {
        this.reterr = reterr;
    }

    public void setRetinfo(ChatMediaEntity retinfo) {
        this.retinfo = retinfo;
    }

    public void setRetval(String retval) {
        this.retval = retval;
    }
}
