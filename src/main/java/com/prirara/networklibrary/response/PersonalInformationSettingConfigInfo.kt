package com.prirara.networklibrary.response

import java.io.Serializable

/**
 * 个人信息设置中的一项配置：标题和对应的网页地址（v2/personallist 的 personal_info 元素）
 */
class PersonalInformationSettingConfigInfo : Content(), Serializable {
    var title: String? = null
    var url: String? = null
}
