/*
 * Maps each MessageGroupType constant's ordinal to a fixed case number from 1 to 5, so a switch
 * can index this array instead of relying on ordinal values.
 */
package com.prirara.ymlive.view;

import com.prirara.ymlive.room.IMSystemMessageListInfo;

/**
 * MessageGroupType 的 switch 序号映射表
 */
public final class MessageGroupTypeMap {
    /**
     * Sized from values().length, so every ordinal is a valid index, and an ordinal not set below
     * stays 0. For example, GAME's slot holds 4.
     */
    public static final int[] $SwitchMap$com$magic$ymlive$room$IMSystemMessageListInfo$MessageGroupType = new int[IMSystemMessageListInfo.MessageGroupType.values().length];

    static {
        $SwitchMap$com$magic$ymlive$room$IMSystemMessageListInfo$MessageGroupType[IMSystemMessageListInfo.MessageGroupType.SYSTEM_MESSAGE.ordinal()] = 1;
        $SwitchMap$com$magic$ymlive$room$IMSystemMessageListInfo$MessageGroupType[IMSystemMessageListInfo.MessageGroupType.NEW_FRIENDS.ordinal()] = 2;
        $SwitchMap$com$magic$ymlive$room$IMSystemMessageListInfo$MessageGroupType[IMSystemMessageListInfo.MessageGroupType.FEED_BACK.ordinal()] = 3;
        $SwitchMap$com$magic$ymlive$room$IMSystemMessageListInfo$MessageGroupType[IMSystemMessageListInfo.MessageGroupType.GAME.ordinal()] = 4;
        $SwitchMap$com$magic$ymlive$room$IMSystemMessageListInfo$MessageGroupType[IMSystemMessageListInfo.MessageGroupType.UNKNOWN.ordinal()] = 5;
    }
}
