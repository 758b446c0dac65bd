/*
 * Builds follow or unfollow request parameters with the session id.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class FollowBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
    }

    fun setName(name: String?): FollowBuilder {
        // Unlike vid, a null name is still sent, as an empty string.
        paramMap["name"] = name ?: ""
        return this
    }

    fun setVid(vid: String?): FollowBuilder {
        vid?.let { paramMap["vid"] = it }
        return this
    }

    /**
     * The action key is always written, so the last call decides between follow and unfollow.
     */
    fun setFollow(follow: Boolean): FollowBuilder {
        if (follow) {
            paramMap["action"] = "follow"
        } else {
            paramMap["action"] = "unfollow"
        }
        return this
    }
}
