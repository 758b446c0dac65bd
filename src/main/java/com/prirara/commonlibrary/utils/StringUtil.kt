package com.prirara.commonlibrary.utils

import java.util.Currency
import java.util.Locale

/**
 * String helpers for display.
 */
object StringUtil {

    /** The symbol of the renminbi (CNY) as written in China, put before amounts. */
    @JvmStatic
    fun formatCNY(): String = Currency.getInstance("CNY").getSymbol(Locale.CHINA)
}
