/*
 * Holds one settings row: its type, its icon resource, its title and a mutable badge count.
 * SettingItemAdapter reads the badge count when binding and changes it in setItemBadge.
 */
package com.prirara.ymlive.adapter.view

import com.prirara.ymlive.R

class SettingItemInfo(val settingItemType: SettingItemType
                          , val iconRes: Int
                          , val title: String
                          , var badgeCount: Int) {

    /**
     * Icon and title here are plain constructor parameters, not properties, so only
     * settingItemType is used to match rows. The row's own iconRes and title are what gets
     * displayed.
     */
    enum class SettingItemType(iconRes: Int, title: String) {
        // 金币充值
        COIN_RECHARGE(R.drawable.icon_coin_recharge, "金币充值"),
        // 我的收益
        MY_PROFIT(R.drawable.icon_my_profit, "我的收益"),
        // 分享赚钱
        MAKE_PROFIT(R.drawable.icon_make_money_by_share, "分享赚钱"),
        // 我的等级
        MY_LEVEL(R.drawable.icon_my_level, "我的等级"),
        // 实名认证
        REAL_NAME_AUTHENTICATION(R.drawable.icon_real_name_authentication, "实名认证"),
        // 消息
        MESSAGE(R.drawable.icon_message, "消息"),
        // 贵族中心
        NOBLE_CENTER(R.drawable.icon_noble, "贵族中心"),
        // 形象管理
        IMAGE_MANAGER(R.drawable.icon_noble, "形象管理"),
        // 设置
        SETTING(R.drawable.icon_setting, "设置")
    }
}
