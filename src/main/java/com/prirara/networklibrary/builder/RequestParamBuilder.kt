/*
 * Serves as a general builder with no defaults: each setter adds one key to the inherited
 * paramMap, and the session id is added only when applySessionId is called. Setters differ on
 * null: most skip the key, while setAuthCode, setPlatform, setSender and setSoloId send an empty
 * string instead.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class RequestParamBuilder(context: Context) : BaseBuilder(context) {
    fun setAnchorName(anchorName: String?): RequestParamBuilder {
        // Null leaves anchor_name out entirely, unlike the empty-string setters below.
        anchorName?.let { paramMap.put("anchor_name", anchorName) }
        return this
    }

    fun setAuthCode(authCode: String?): RequestParamBuilder {
        paramMap.put("authcode", authCode ?: "")
        return this
    }

    fun setCount(count: String?): RequestParamBuilder {
        count?.let { paramMap.put("count", count) }
        return this
    }

    fun applySessionId(): RequestParamBuilder {
        // Reads the session when called, not at construction, so calling it after the session
        // changes picks up the current id.
        paramMap.put("sessionid", session.getSessionId()?: "")
        return this
    }

    fun setNewImUser(newImUser: String?): RequestParamBuilder {
        newImUser?.let { paramMap.put("newimuser", newImUser) }
        return this
    }

    fun setName(name: String?): RequestParamBuilder {
        name?.let { paramMap.put("name", name) }
        return this
    }

    fun setNoticeId(noticeId: String?): RequestParamBuilder {
        noticeId?.let { paramMap.put("noticeid", noticeId) }
        return this
    }

    fun setPlatform(platform: String?): RequestParamBuilder {
        paramMap.put("platform", platform ?: "")
        return this
    }

    fun setRmb(rmb: String?): RequestParamBuilder {
        rmb?.let { paramMap.put("rmb", rmb) }
        return this
    }

    fun setRemarks(remarks: String?): RequestParamBuilder {
        remarks?.let { paramMap.put("remarks", remarks) }
        return this
    }

    fun setSender(sender: String?): RequestParamBuilder {
        paramMap.put("sender", sender ?: "")
        return this
    }

    fun setSoloId(soloId: String?): RequestParamBuilder {
        paramMap.put("solo_id", soloId ?: "")
        return this
    }

    /**
     * Nothing sets a default start or count here, so a request that needs paging must set both
     * itself.
     */
    fun setStart(start: String?): RequestParamBuilder {
        start?.let { paramMap.put("start", start) }
        return this
    }

    fun setToken(token: String?): RequestParamBuilder {
        token?.let { paramMap.put("token", token) }
        return this
    }

    fun setType(type: String?): RequestParamBuilder {
        type?.let { paramMap.put("type", type) }
        return this
    }

    fun setVid(vid: String?): RequestParamBuilder {
        vid?.let { paramMap.put("vid", vid) }
        return this
    }

    fun setSubscribe(subscribe: Boolean): RequestParamBuilder {
        // The boolean is sent as "1" for true and "0" for false.
        paramMap.put("subscribe", if (subscribe) "1" else "0")
        return this
    }

    fun setGroupId(groupId: String?): RequestParamBuilder {
        groupId?.let { paramMap.put("groupid", groupId) }
        return this
    }
}
