package com.prirara.networklibrary.builder

import android.content.Context

class FollowBuilder(context: Context) : BaseBuilder(context) {

    init {
        getParamMap()["sessionid"] = getSession().sessionId() ?: ""
    }

    fun setName(name: String?): FollowBuilder {
        getParamMap()["name"] = name ?: ""
        return this
    }

    fun setVid(vid: String?): FollowBuilder {
        vid?.let { getParamMap()["vid"] = it }
        return this
    }

    fun setFollow(follow: Boolean): FollowBuilder {
        if (follow) {
            getParamMap()["action"] = "follow"
        } else {
            getParamMap()["action"] = "unfollow"
        }
        return this
    }
}
