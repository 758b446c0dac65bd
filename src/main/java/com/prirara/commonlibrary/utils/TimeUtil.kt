/*
 * Formats epoch times and durations as text, parses one fixed date-time pattern, and pulls year,
 * month and day numbers out of dash-separated birthday strings. The zodiac lookup reuses the same
 * dash split as the birthday getters, then maps month and day to a sign name through a private
 * table. Parse failures are printed and replaced by the DEFAULT_* constants or null rather than
 * thrown, so callers always get a value back.
 */
package com.prirara.commonlibrary.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Suppress("UNUSED")
object TimeUtil {

    private val POSSIBLE_PATTERNS = arrayOf("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyyMMdd", "yyyy/MM/dd", "yyyy年MM月dd日", "yyyy MM dd")

    /**
     * Fallbacks for getCurrentYear and the birthday getters when input is null, too short or not
     * numeric.
     */
    const val DEFAULT_YEAR = 1970

    const val DEFAULT_MONTH = 1

    const val DEFAULT_DAY = 1

    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun format(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time)

    /**
     * Takes seconds, not milliseconds, and hours are not wrapped at 24: 3725 gives h=1,
     * m=(3725-3600)/60=2, s=3725%60=5, so "01:02:05"; 360000 gives "100:00:00".
     */
    fun formatHH_mm_ss(time: Long): String {
        val h = time / 3600
        val m = (time - h * 3600L) / 60L
        val s = (time - h * 3600L) % 60L
        var h_str = if (10L > h) String.format("0%s", h) else h.toString()
        var m_str = if (10L > m) String.format("0%s", m) else m.toString()
        var s_str = if (10L > s) String.format("0%s", s) else s.toString()
        return String.format("%s:%s:%s", h_str, m_str, s_str)
    }

    /**
     * Takes milliseconds, truncated to whole seconds, and minutes are not wrapped into hours:
     * 125000 gives "02:05", 3725000 gives "62:05".
     */
    fun format_mm_ss(time: Long): String {
        var t = time / 1000L
        val m = t / 60L
        val s = t % 60L
        return String.format("%s:%s", if (m < 10L) "0$m" else m, if (s < 10L) "0$s" else s)
    }

    fun format_yyyy_MM_dd(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)

    fun format_yyyy_MM_dd_HH_mm_ss(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time)

    /**
     * The catch path returns DEFAULT_YEAR (1970) rather than throwing.
     */
    fun getCurrentYear(): Int {
        return try {
            Calendar.getInstance().get(Calendar.YEAR)
        } catch (e: Exception) {
            e.printStackTrace()
            DEFAULT_YEAR
        }
    }


    /**
     * Accepts only "yyyy-MM-dd HH:mm:ss"; a string in any other layout fails to parse, the
     * exception is printed and null is returned.
     */
    fun parseDate(s: String?): Date? {
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(s)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Uses the text before the first "-": "1995-07-12" gives 1995, while "abc" or an empty string
     * fails toInt and gives 1970.
     */
    fun getBirthdayYear(birthStr: String?): Int {
        if (birthStr == null) return DEFAULT_YEAR
        val split = birthStr.split("-")
        return if (split.isNotEmpty()) {
            try {
                split.first().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                DEFAULT_YEAR
            }
        } else {
            DEFAULT_YEAR
        }

    }

    /**
     * Needs at least two parts; "1995-07" gives 7 because toInt drops the leading zero, while
     * "1995" gives DEFAULT_MONTH.
     */
    fun getBirthdayMonth(birthStr: String?): Int {
        if (birthStr == null) return DEFAULT_MONTH
        val split = birthStr.split("-")
        return if (2 <= split.size) {
            try {
                split[1].toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                DEFAULT_MONTH
            }
        } else {
            DEFAULT_MONTH
        }

    }

    /**
     * Needs at least three parts; "1995-07-12" gives 12, while "1995-07" or a non-numeric third
     * part gives DEFAULT_DAY.
     */
    fun getBirthdayDay(birthStr: String?): Int {
        if (birthStr == null) return DEFAULT_DAY
        val split = birthStr.split("-")
        return if (3 <= split.size) {
            try {
                split[2].toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                DEFAULT_DAY
            }
        } else {
            DEFAULT_DAY
        }

    }

    /**
     * Only exactly three parts count, so "1995-07-12-x" returns null. A non-numeric month or day
     * becomes 1, so "1995-xx-12" is read as January 12 and yields 摩羯座.
     */
    fun getConstellationByBirthday(birthdayStr: String?): String? {
        val birthdaySplit = birthdayStr?.split("-")
        if (birthdaySplit != null && 3 == birthdaySplit.size) {
            var birth_Month = try {
                birthdaySplit[1].toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                1
            }
            var birth_Day = try {
                birthdaySplit[2].toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                1
            }
            return getConstellation(birth_Month, birth_Day)
        } else {
            return null
        }
    }

    /**
     * Branches are tried in order and the first match wins; day is not range-checked, so (2, 30)
     * still yields 双鱼座 because day >= 19. A month outside 1 to 12 matches nothing and returns
     * null.
     */
    private fun getConstellation(month: Int, day: Int): String? {
        return when {
            month == 1 && day >= 20 || month == 2 && day <= 18 -> "水瓶座"
            month == 2 && day >= 19 || month == 3 && day <= 20 -> "双鱼座"
            month == 3 && day >= 21 || month == 4 && day <= 19 -> "白羊座"
            month == 4 && day >= 20 || month == 5 && day <= 20 -> "金牛座"
            month == 5 && day >= 21 || month == 6 && day <= 21 -> "双子座"
            month == 6 && day >= 22 || month == 7 && day <= 22 -> "巨蟹座"
            month == 7 && day >= 23 || month == 8 && day <= 22 -> "狮子座"
            month == 8 && day >= 23 || month == 9 && day <= 22 -> "处女座"
            month == 9 && day >= 23 || month == 10 && day <= 23 -> "天秤座"
            month == 10 && day >= 24 || month == 11 && day <= 22 -> "天蝎座"
            month == 11 && day >= 23 || month == 12 && day <= 21 -> "射手座"
            month == 12 && day >= 22 || month == 1 && day <= 19 -> "摩羯座"
            else -> null
        }
    }

    /**
     * 获取对应时间 1.今天 2.昨天 3.其他
     */
    fun getTime(date: Date): String {
        //比较方法  首先定义三个时间点 分别是现在几点 今天零点 昨天零点 用来比较形成的时间字符串
        val mContext: Calendar = Calendar.getInstance()
        mContext.setTime(date)
        val now = Date()
        // The cutoff starts from now with hour and minute set to zero, but seconds and
        // milliseconds keep their current values.
        val currentCal: Calendar = Calendar.getInstance()
        currentCal.setTime(now)
        currentCal.set(Calendar.HOUR_OF_DAY, 0)
        currentCal.set(Calendar.MINUTE, 0)
        // Anything after the cutoff, including future dates, prints as bare "HH:mm".
        if (mContext.after(currentCal)) {
            return SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
        }
        //获取昨天
        currentCal.add(Calendar.DATE, -1)
        return if (mContext.after(currentCal)) {
            // Chinese characters are not pattern letters, so they print as literal text around the
            // time.
            SimpleDateFormat("昨天 HH:mm", Locale.getDefault()).format(date)
        } else {
            SimpleDateFormat("M月d日 HH:mm", Locale.getDefault()).format(date)
        }
    }

}
