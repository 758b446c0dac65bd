/*
 * Collects the fields of a password change request into the inherited paramMap, starting with the
 * session id; each setter returns the builder for chaining.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class ChangePasswordParamBuilder(context: Context) : BaseBuilder(context) {
    init {
        // A missing session id is sent as an empty string rather than left out.
        paramMap.put("sessionid", session.getSessionId() ?: "")
    }

    fun setNewPassword(newPassword: String?): ChangePasswordParamBuilder {
        // A null argument leaves the key unset, so any earlier value stays.
        newPassword?.let { paramMap.put("new", it) }
        return this
    }

    fun setOldPassword(oldPassword: String?): ChangePasswordParamBuilder {
        oldPassword?.let { paramMap.put("old", it) }
        return this
    }
}
