/*
 * Holds the list of personal-information setting entries and finds one by its title.
 */
package com.prirara.networklibrary.response

import java.io.Serializable

/**
 * 获取用户编辑个人信息设置相关信息（返回数组）
 */
class PersonalInformationSettingConfigListInfo : Content(), Serializable {
    var personal_info: ArrayList<PersonalInformationSettingConfigInfo>? = null

    /**
     * Scans in order and returns the first exact title match, or null when the list is null, empty
     * or has no match.
     */
    fun getSettingConfigInfoByTitle(title: String): PersonalInformationSettingConfigInfo? {
        personal_info?.forEach {
            if (it.title == title) {
                return it
            }
        }
        return null
    }
}
