/*
 * Does decimal arithmetic and display formatting on amounts held as strings. The four arithmetic
 * methods parse both operands as BigDecimal and return "0" when parsing or the operation throws,
 * so a failure looks the same as a real zero result. The formatAmount variants turn raw strings
 * into fixed or trimmed decimal text, and each has its own fallback for empty or unparsable input.
 */
package com.prirara.commonlibrary.utils

import android.text.TextUtils
import java.math.BigDecimal
import java.math.MathContext
import java.text.DecimalFormat

/**
 * 数量操作工具类
 *
 */
object AmountUtil {

    private val TAG = AmountUtil::class.java.simpleName

    /**
     * 相减
     *
     * @param s1 被减数
     * @param s2 减数
     * @return 两个参数相减的结果
     */
    fun subtract(s1: String, s2: String): String {
        // Stays "0" if BigDecimal rejects s1 or s2, e.g. "abc" or ""; the exception is only
        // printed, not rethrown.
        var value = "0"
        try {
            // 这里用String构造BigDecimal对象
            var bigDecimal1 = BigDecimal(s1)
            var bigDecimal2 = BigDecimal(s2)

            // 调用subtract方法减法运算
            var resultBigDecimal = bigDecimal1.subtract(bigDecimal2)
            value = resultBigDecimal.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * 相加
     *
     * @param s1 加数
     * @param s2 加数
     * @return 两个参数相加的结果
     */
    fun add(s1: String, s2: String): String {
        var value = "0"
        try {
            // 这里用String构造BigDecimal对象
            var bigDecimal1 = BigDecimal(s1)
            var bigDecimal2 = BigDecimal(s2)

            // 调用add方法加法运算
            var resultBigDecimal = bigDecimal1.add(bigDecimal2)
            value = resultBigDecimal.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * 相乘
     *
     * @param v1 乘数
     * @param v2 乘数
     * @return 两个参数相乘的结果
     */
    fun multiply(v1: String?, v2: String?): String {
        var value = "0"
        try {
            // 这里用String构造BigDecimal对象
            var bigDecimal1 = BigDecimal(v1)
            var bigDecimal2 = BigDecimal(v2)

            // 调用multiply方法乘法运算
            var resultBigDecimal = bigDecimal1.multiply(bigDecimal2)
            value = resultBigDecimal.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * 相除
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数相除的结果
     */
    fun divide(v1: String?, v2: String?): String {
        var value = "0"
        try {
            // 这里用String构造BigDecimal对象
            // 被除数
            var bigDecimal1 = BigDecimal(v1)
            // 除数
            var bigDecimal2 = BigDecimal(v2)

            // 调用divide方法除法运算
            var resultBigDecimal = bigDecimal1.divide(bigDecimal2, MathContext.DECIMAL128)
            value = resultBigDecimal.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * 1. 去除所有数字结尾的0
     * 2. 去掉最后面的小数点
     * 3. 解决6.4948E+7这种问题
     */
    fun formatAmount(p: String?): String {
        if (TextUtils.isEmpty(p)) {
            return "0"
        }

        var amount: String
        try {
            // Keeps at most six fraction digits, drops trailing zeros and a bare point, and never
            // uses an exponent: 6.4948E+7 becomes 64948000 and 1.2300 becomes 1.23. The default
            // HALF_EVEN rounding turns 0.12345675 into 0.123457.
            var decimalFormat = DecimalFormat("###################.######")
            amount = decimalFormat.format(BigDecimal(p))
        } catch (e: Exception) {
            amount = "0"
        }
        return amount
    }

    /**
     * 交易金额
     */
    fun formatAmount2(p: String?): String {
        if (p.isNullOrEmpty()) {
            return "0.00"
        }
        var p = p
        var amount: String
        // Unparsable text becomes "0.00" here; otherwise the value goes through Double and is then
        // printed with exactly two decimals, so " 3.456 " becomes 3.46.
        p = try {
            p!!.trim().toString().toDouble().toString()
        } catch (e: Exception) {
            "0.00"
        }

        amount = try {
            DecimalFormat("#0.00").format(p!!.toDouble())
        } catch (e: Exception) {
            "0.00"
        }
        return amount
    }

    /**
     * 保留4位小数
     */
    fun formatAmount4(p: String?): String {
        if (p.isNullOrEmpty()) {
            return "0.0000"
        }
        var amount: String
        try {
            var spot = p!!.indexOf(".")
            // More than four characters after the point are cut, not rounded: "1.234567" becomes
            // "1.2345". Shorter input is padded instead, so "1.2" becomes "1.2000".
            if (-1 != spot && p.length - spot > 4) {
                amount = p.substring(0, spot + 4 + 1)
            } else {
                amount = DecimalFormat("#0.0000").format(p.toDouble())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            amount = "0.0000"
        }

        return amount
    }

    /**
     * 保留6位小数
     */
    fun formatAmount6(p: String?): String {
        if (p.isNullOrEmpty()) {
            return "0.000000"
        }

        var amount: String
        try {
            var spot = p!!.indexOf(".")
            // Follows the same rule as formatAmount4 but with six digits: "0.12345678" is cut to
            // "0.123456".
            if (-1 != spot && p.length - spot > 6) {
                amount = p.substring(0, spot + 6 + 1)
            } else {
                amount = DecimalFormat("#0.000000").format(p.toDouble())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            amount = "0.000000"
        }

        return amount
    }

    /**
     * 用于输入框金额的输入
     */
    fun formatAmountInputting(amount1: String): String {
        var amount1 = amount1
        try {
            // Zero in any spelling, such as "0.", "0.0" or "00", is returned unchanged so the user
            // can keep typing. Text that cannot be parsed, including "", falls through the empty
            // catch.
            if (amount1.toDouble() == 0.0) {
                return amount1
            }
        } catch (e: Exception) {
        }

        if (TextUtils.isEmpty(amount1)) {
            return ""
        } else if (amount1.startsWith(".")) {
            return "0$amount1"
        } else if (amount1.endsWith(".")) {
            return amount1
        } else {
            var amount: String

            try {
                var spot = amount1.indexOf(".")
                // The value is cut to six fraction digits first, then trailing zeros are dropped
                // as in formatAmount: "1.2345678" becomes "1.234567" and "1.50" becomes "1.5".
                // Non-numeric text such as "1.2.3" gives "".
                if (-1 != spot && amount1.length - spot > 6) {
                    amount1 = amount1.substring(0, spot + 6 + 1)
                }
                val decimalFormat = DecimalFormat("###################.######")
                amount = decimalFormat.format(amount1.toDouble())
            } catch (e: Exception) {
                e.printStackTrace()
                amount = ""
            }

            return amount
        }
    }
}
