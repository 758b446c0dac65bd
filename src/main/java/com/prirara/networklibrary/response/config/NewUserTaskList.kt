package com.prirara.networklibrary.response.config

import java.io.Serializable

/**
 * 新用户任务（服务端配置 AppServerConfigInfo 的一项）
 */
class NewUserTaskList : Serializable
