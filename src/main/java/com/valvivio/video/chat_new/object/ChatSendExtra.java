/*
 * Pairs a title with one of four extra send types for the chat panel and maps that type to its
 * icon drawable. The type constants run consecutively from 1 to 4, each defined as an offset from
 * the red-envelope value.
 */
package com.valvivio.video.chat_new.object;

import androidx.annotation.DrawableRes;

import com.valvivio.video.R;

/**
 * 聊天发送的扩展类型
 */
public class ChatSendExtra {
    /**
     * 发红包
     */
    public final static int DRAWABLE_RED_ENVELOP = 1;
    /**
     * 发图片
     */
    public final static int DRAWABLE_IMAGE = DRAWABLE_RED_ENVELOP + 1;
    /**
     * 发视频
     */
    public final static int DRAWABLE_VIDEO = DRAWABLE_RED_ENVELOP + 2;
    /**
     * 转账
     */
    public final static int DRAWABLE_ACCOUNT = DRAWABLE_RED_ENVELOP + 3;
    /**
     * 标题
     */
    private String title;
    /**
     * 扩展类型
     */
    private int type;

    public ChatSendExtra(String title, int type) {
        this.title = title;
        this.type = type;
    }

    @DrawableRes
    public int getDrawableRes(){
        // Maps the stored type to a drawable. For example, type 3 is DRAWABLE_VIDEO (1 + 2) and
        // yields ic_video. Any type outside 1 to 4 falls through and returns 0, which Android
        // treats as no resource.
        switch (type){
            case DRAWABLE_RED_ENVELOP:
                return R.drawable.ic_red_envelop;
            case DRAWABLE_IMAGE:
                return R.drawable.ic_photo;
            case DRAWABLE_VIDEO:
                return R.drawable.ic_video;
            case DRAWABLE_ACCOUNT:
                return R.drawable.dialog_transfer_icon;
        }
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
