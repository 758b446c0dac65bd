package com.valvivio.video.bean.video;

import java.io.Serializable;

/**
 * Whether to warn that the user's noble title expires, and in how many days.
 */
public class NobleExpireInformEntity implements Serializable {
    private boolean inform;
    private int expire_day;

    public boolean isInform() {
        return inform;
    }

    public void setInform(boolean inform) {
        this.inform = inform;
    }

    public int getExpire_day() {
        return expire_day;
    }

    public void setExpire_day(int expire_day) {
        this.expire_day = expire_day;
    }

}
