/*
 * Holds a few feature switches as plain fields with accessors; only the constant below gives any
 * value a name.
 */
package com.valvivio.video.bean.serverparam;

/**
 * 一些开关也
 * "switchlist": [
 * {
 * "bpush": "0",//低配推流压缩 0 不压缩，1 压缩
 * }
 */
public class SwitchListEntity {
    /**
     * Names the value 1; no code in this class compares it against live_beauty_enable.
     */
    public static final int LIVE_BEAUTY_ENALBED = 1;
    private int live_beauty_enable;

    public int getLive_beauty_enable() {
        return live_beauty_enable;
    }

    public void setLive_beauty_enable(int live_beauty_enable) {
        this.live_beauty_enable = live_beauty_enable;
    }

    /**
     * An int, so it is 0 until setBpush is called.
     */
    private int bpush;
    /**
     * A long, with no unit set by this class; it reads 0 until set.
     */
    private long save_duration;//主播中途退出，权益保留时间

    public int getBpush() {
        return bpush;
    }

    public void setBpush(int bpush) {
        this.bpush = bpush;
    }

    public long getSave_duration() {
        return save_duration;
    }

    public void setSave_duration(long save_duration) {
        this.save_duration = save_duration;
    }

}
