/*
 * Describes an available app update; both flags are strings where only "1" means true, and the
 * size arrives as a string that callers must parse.
 */
package com.prirara.networklibrary.response

import java.io.Serializable

/**
 * 检查App版本升级信息响应
 */
class UpdateInfo : Content(), Serializable {
    //是否需要更新
    var update: String? = null
    //新版本更新的文件大小单位字节
    var target_size: String? = null
    //更新后的版本号
    var update_version: String? = null
    //新版本更新文件的MD5
    var new_md5: String? = null
    //升级文件地址
    var update_url: String? = null
    //更新内容/log
    var update_log: String? = null
    //是否强制更新
    var force: String? = null

    fun isForce() = "1" == force

    fun isUpdate() = "1" == update
}
