/*
 * Holds three text values, name, nickname and remarks, for one entry of RemarkListInfo, with plain
 * accessors and no checks.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class RemarkInfo extends Content implements Serializable {
    private String name;
    private String nickname;
    private String remarks;

    public final String getName() {
        return this.name;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getRemarks() {
        return this.remarks;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * A null or empty string is stored as it is, with no trimming or length limit.
     */
    public final void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
