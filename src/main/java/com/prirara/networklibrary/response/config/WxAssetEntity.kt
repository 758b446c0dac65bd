package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 微信资产（服务端配置 AppServerConfigInfo 的一项）
 */
class WxAssetEntity : Serializable
