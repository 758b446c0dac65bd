package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 每日任务（服务端配置 AppServerConfigInfo 的一项）
 */
class DailyTaskListInfo : Serializable
