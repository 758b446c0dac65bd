package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 暗粉评论（服务端配置 AppServerConfigInfo 的一项）
 */
class AnCommentInfo : Serializable
