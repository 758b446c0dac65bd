package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 礼物（服务端配置 AppServerConfigInfo 的一项）
 */
class GoodsListInfo : Serializable
