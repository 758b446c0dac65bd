package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 推荐类型（服务端配置 AppServerConfigInfo 的一项）
 */
class RecommendTypeInfo : Serializable
