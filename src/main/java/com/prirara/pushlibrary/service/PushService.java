package com.prirara.pushlibrary.service;

import cn.jpush.android.service.JCommonService;

/**
 *  推送服务
 *  需要在AndroidManifest.xml注册。
 */
public final class PushService extends JCommonService {
}
