/*
 * Holds the details of one red packet as fourteen string fields. These include id, tid, uid and
 * vid identifiers, code, status and type values, and amount-like fields such as count, number,
 * value and duration. Each setter stores its argument as given and each getter returns it without
 * parsing, so any arithmetic on these values needs conversion by the caller.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class MakeRedPacketInfo extends Content implements Serializable {
    private String code;
    /**
     * count and number are two separate strings that this class never relates, so neither can be
     * assumed to equal or bound the other.
     */
    private String count;
    private String duration;
    private String id;
    private String logo;
    private String name;
    private String number;
    /**
     * status and type are raw codes with no enum mapping here, unlike the message classes in this
     * package, so callers compare the strings directly.
     */
    private String status;
    private String tid;
    private String time;
    private String type;
    private String uid;
    /**
     * Kept as text, so no rounding happens in this class. Parsing it, for example with new
     * BigDecimal(value), fails on null or non-numeric input.
     */
    private String value;
    private String vid;

    public final String getCode() {
        return this.code;
    }

    public final String getCount() {
        return this.count;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getTid() {
        return this.tid;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getVid() {
        return this.vid;
    }

    public final void setCode(String str) {
        this.code = str;
    }

    public final void setCount(String str) {
        this.count = str;
    }

    public final void setDuration(String str) {
        this.duration = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setLogo(String str) {
        this.logo = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setNumber(String str) {
        this.number = str;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setTid(String str) {
        this.tid = str;
    }

    public final void setTime(String str) {
        this.time = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setUid(String str) {
        this.uid = str;
    }

    public final void setValue(String str) {
        this.value = str;
    }

    public final void setVid(String str) {
        this.vid = str;
    }
}
