package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 分享文案（服务端配置 AppServerConfigInfo 的一项）
 */
class ShareInfo : Serializable
