/*
 * Categories that OptionValue uses to classify each player option.
 */
package com.player.panoplayer;

/**
 * 播放器参数类型
 */
public enum OptionType {
    OPT_CATEGORY_FORMAT,
    OPT_CATEGORY_CODEC,
    OPT_CATEGORY_SWS,
    OPT_CATEGORY_PLAYER,
}
