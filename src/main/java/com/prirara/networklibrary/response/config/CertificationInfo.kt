package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 认证类型（服务端配置 AppServerConfigInfo 的一项）
 */
class CertificationInfo : Serializable
