package com.valvivio.video.bean;

import com.valvivio.video.bean.user.BaseUserEntity;

/**
 * The user a "new follower" message is about (the last content of a follow message group).
 */
public class MessageFollowUser extends BaseUserEntity {
}
