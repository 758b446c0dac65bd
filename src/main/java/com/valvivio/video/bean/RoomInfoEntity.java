package com.valvivio.video.bean;

import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Extra state of a live room: bullet-comment settings, guard options and their default image, the anchor's
 * solo (1-on-1) data, the paid seats, and whether a PK is running.
 */
public class RoomInfoEntity implements Serializable {
    private boolean show_bullet;
    private String bullet_desc;
    private List<GuardOptionsEntity.GuardOption> guardian_options;
    private String default_image_pic;
    private OneToOneEntity solo_data;
    private SeatInfoEntity seat_info;
    private boolean pk;

    public boolean isShow_bullet() {
        return show_bullet;
    }

    public String getBullet_desc() {
        return bullet_desc;
    }

    public List<GuardOptionsEntity.GuardOption> getGuardian_options() {
        return guardian_options;
    }

    public String getDefault_image_pic() {
        return default_image_pic;
    }

    public OneToOneEntity getSolo_data() {
        return solo_data;
    }

    public SeatInfoEntity getSeat_info() {
        return seat_info;
    }

    public boolean isPk() {
        return pk;
    }
}
