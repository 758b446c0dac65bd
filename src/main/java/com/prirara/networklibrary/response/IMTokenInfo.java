/*
 * Carries a token together with channel, path and expire_time values, all strings that are set and
 * read without any checks.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class IMTokenInfo extends Content implements Serializable {
    private String channel;
    /**
     * Stored as given, and this class never compares it with the current time, so any expiry test
     * falls to the caller.
     */
    private String expire_time;
    private String path;
    private String token;

    public final String getChannel() {
        return this.channel;
    }

    public final String getExpire_time() {
        return this.expire_time;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setChannel(String str) {
        this.channel = str;
    }

    public final void setExpire_time(String str) {
        this.expire_time = str;
    }

    public final void setPath(String str) {
        this.path = str;
    }

    public final void setToken(String str) {
        this.token = str;
    }
}
