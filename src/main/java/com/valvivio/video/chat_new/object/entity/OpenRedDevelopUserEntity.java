package com.valvivio.video.chat_new.object.entity;

/**
 * 打开红包用户信息实体类
 */

public class OpenRedDevelopUserEntity {
}
