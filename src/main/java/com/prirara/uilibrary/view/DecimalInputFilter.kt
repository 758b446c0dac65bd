/*
 * Limits a text field to a non-negative decimal with at most two fractional digits, and at most
 * nine characters before a dot is typed. The filter accepts an edit by returning the source slice
 * and rejects it by returning an empty string.
 */
package com.prirara.uilibrary.view

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.DigitsKeyListener

/**
 * DigitsKeyListener(false, true) accepts digits and one decimal point, with no sign.
 */
class DecimalInputFilter : DigitsKeyListener(false, true) {

    private val decimalDigits = 2

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {

        val dlen = dest?.length ?: 0
        if (source.toString() == "." && dstart == 0) {
            return "0."
        }
        // Blocks leading zeros: a field holding "0" accepts only a dot next, so "05" cannot form.
        if (source.toString() != "." && dest.toString() == "0") {
            return ""
        }

        // 没有小数点时整数部分最多9位，只允许再输入小数点
        val dValue = dest?.toString()
        if (dlen >= 9) {
            when {
                dValue != null && !dValue.contains(".") -> {
                    if (source != ".") {
                        return ""
                    }
                }
            }
        }

        var dotPos = -1
        // 循环找出小数点的位置
        for (i in 0 until dstart) {
            if (dest == null) continue
            if ('.' == dest[i]) {
                dotPos = i
                break
            }
        }

        // 找到小数点
        if (dotPos >= 0) {
            // 保留小数点后两位数
            return if (source?.subSequence(start, end)?.contains('.') == true ||
                dlen - (dotPos + 1) + (end - start) > decimalDigits) {
                ""
            } else {
                // Example: dest "12.3" plus one digit gives 4-3+1 = 2 decimals and is accepted,
                // while "12.34" gives 3 and is rejected.
                SpannableStringBuilder(source, start, end)
            }
        } else {
            // 没找到小数点
            for (i in start until end) {
                if (source?.let { '.' == it[i] } == true) {
                    // 输入新的值 + 带点的值的长度大于两位
                    if (dlen - dend + (end - (i + 1)) > decimalDigits) {
                        return ""
                    } else {
                        break
                    }
                }
            }
        }
        return SpannableStringBuilder(source, start, end)
    }
}
