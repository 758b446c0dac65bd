package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 滤镜（服务端配置 AppServerConfigInfo 的一项）
 */
class FilterInfo : Serializable
