// Stands in for the garnetro WeChat helper SDK's share target (WeChat chat or Moments).
package com.garnetro.wechathelper.enums;

public enum Scene {
    Session,
    Timeline
}
