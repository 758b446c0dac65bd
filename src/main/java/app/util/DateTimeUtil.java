/*
 * Turns timestamps and date strings into display text and answers date questions relative to the
 * current moment. Some methods take seconds and others milliseconds. formatSmartTime multiplies
 * its seconds by 1000 before handing them to the millisecond helpers for day, week, month and year
 * checks and for labels. String input goes through parseDate or parseBirthDate, which return null
 * instead of throwing. Every comparison reads the default Calendar and time zone at call time.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.valvivio.video.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class DateTimeUtil {
    /**
     * These units are in seconds: a minute is 60, an hour 3600 and a day 86400, while a month is
     * fixed at 30 days, which is 2592000.
     */
    public static long UNIT = 1;
    public static long SECONDS_PER_MINUTE = UNIT * 60;
    public static long SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    public static long SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;
    public static long SECONDS_PER_MONTH = SECONDS_PER_DAY * 30;
    public static long FIVE_MINUTES = SECONDS_PER_MINUTE * 5;

    /**
     * A single buffer and Formatter serve every formatDuration call; the buffer is cleared before
     * each use and the result is copied out with toString.
     */
    private  static StringBuilder formatBuilder = new StringBuilder();
    private  static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private static final Object[] formatArgs = new Object[5];

    /**
     * The ParsePosition overload returns null for text that does not match the pattern, rather
     * than throwing ParseException.
     */
    private static Date parseDate(String dateString) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.parse(dateString, pos);
    }

    private static Date parseBirthDate(String dateString) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.parse(dateString, pos);
    }

    public static String formatDateTime(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat msdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return msdf.format(date);
    }

    public static String formatDateWithPattern(Date date, String pattern) {
        SimpleDateFormat msdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return msdf.format(date);
    }

    public static String formatDate(long millis, String pattern) {
        Date date = new Date(millis);
        return formatDateWithPattern(date, pattern);
    }

    /**
     * 按时长格式化字符串
     *
     * @param time 毫秒数.
     * @return 格式化时间
     */
    public static String formatDuration(Context context, long time) {
        time = time / 1000;
        String text;
        long minutes = time / 60;
        long hours = time / 3600;
        // A duration of one hour or more picks live_time_string1, and a shorter one picks
        // live_time_string2; both receive the same five arguments.
        if (hours > 0) {
            text = context.getString(R.string.live_time_string1);
        } else {
            text = context.getString(R.string.live_time_string2);
        }
        formatBuilder.setLength(0);
        // For example, 3725000 ms becomes 3725 s, giving hours 1, total minutes 62, minute-of-hour
        // 2, total seconds 3725 and second-of-minute 5.
        formatArgs[0] = hours;
        formatArgs[1] = minutes;
        formatArgs[2] = minutes % 60;
        formatArgs[3] = time;
        formatArgs[4] = time % 60;
        return formatter.format(text, formatArgs).toString();
    }


    /**
     * 将秒级时间戳转化为中国日期格式
     */
    public static String formatChineseDate(Context context, long timeSecond) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // The input is in seconds, so it is scaled to milliseconds for Date.
        String result = dateFormat.format(new Date(timeSecond * 1000));
        return String.format(context.getString(R.string.chinese_date), result);
    }

    /**
     * Takes an end time in seconds and returns the days left as text. It returns null when that
     * time is not in the future or is seven days or more away.
     */
    public static String formatRemainingDays(long gagTime) {
        String gagDay = null;
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        if (gagTime > currentTime) {
            long secondsLeft = gagTime - currentTime;
            if (secondsLeft < 604800) {
                // Whole days are rounded down, then 0 is raised to 1: 3600 s left gives "1", 90000
                // s gives "1" and 200000 s gives "2".
                gagDay = String.valueOf((int) (secondsLeft / 86400) == 0 ? 1 : (int) (secondsLeft / 86400));
            }
        }
        return gagDay;
    }

    /**
     * 获取剩余天数
     */
    public static int remainingDays(long liveTime) {
        int days = 0;
        long currentTime = System.currentTimeMillis() / 1000;
        if (liveTime > currentTime) {
            // Integer division rounds down, so 86399 s left gives 0 and 172800 s gives 2; a time
            // not in the future keeps 0.
            days = (int) ((liveTime - currentTime) / SECONDS_PER_DAY);
        }
        return days;
    }

    /**
     * Takes milliseconds. A date in the current week-of-month gets a weekday name, a date in the
     * same month or year gets month and day, and anything else gets year, month and day.
     */
    public static String formatDisplayDate(Context context, long timestamp) {
        String text = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        if (DateTimeUtil.isSameWeek(timestamp)) {
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == Calendar.SUNDAY) {
                text = context.getString(R.string.week_sunday_string);
            } else if (dayOfWeek == Calendar.MONDAY) {
                text = context.getString(R.string.week_monday_string);
            } else if (dayOfWeek == Calendar.TUESDAY) {
                text = context.getString(R.string.week_tuesday_string);
            } else if (dayOfWeek == Calendar.WEDNESDAY) {
                text = context.getString(R.string.week_wednesday_string);
            } else if (dayOfWeek == Calendar.THURSDAY) {
                text = context.getString(R.string.week_thursday_string);
            } else if (dayOfWeek == Calendar.FRIDAY) {
                text = context.getString(R.string.week_friday_string);
            } else if (dayOfWeek == Calendar.SATURDAY) {
                text = context.getString(R.string.week_saturday_string);
            }
        } else if (DateTimeUtil.isSameMonth(timestamp)) {
            // The same-month and same-year branches use the same pattern, so both yield month and
            // day only.
            text = DateTimeUtil.formatDate(timestamp, "MM月dd日");
        } else if (DateTimeUtil.isSameYear(timestamp)) {
            text = DateTimeUtil.formatDate(timestamp, "MM月dd日");
        } else {

            text = DateTimeUtil.formatDate(timestamp, "yyyy年MM月dd日");
        }
        return text;
    }

    /**
     * Takes milliseconds and returns a period label followed by a zero-padded 24-hour time, for
     * example the morning label then 09:05 for 9:05.
     */
    public static String formatTimeOfDay(final Context context, long timestamp) {
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (hour >= 1 && hour < 6) {
            sb.append(context.getString(R.string.live_time_early_morning));
        } else if (hour >= 6 && hour < 12) {
            sb.append(context.getString(R.string.live_time_morning));
        } else if (hour == 12) {
            sb.append(context.getString(R.string.live_time_noon));
        } else if (hour >= 13 && hour < 18) {
            sb.append(context.getString(R.string.live_time_afternoon));
        } else if (hour >= 18 && hour < 23) {
            sb.append(context.getString(R.string.live_time_night));
        } else {
            // Reached for hour 23 and for hour 0, so both hours get this label.
            sb.append(context.getString(R.string.live_time_midnight));
        }
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour).append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        return sb.toString();
    }

    public static String formatSmartTime(final Context context, long timestamp) {
        String text = "";
        // The input is in seconds, and every helper below expects milliseconds.
        long timeInMillis = timestamp * 1000;
        if (DateTimeUtil.isSameDay(timeInMillis)) {
            text = DateTimeUtil.formatTimeOfDay(context, timeInMillis);
        } else if (DateTimeUtil.isYesterday(timeInMillis)) {
            // A timestamp from the previous day gets the time_tommorrow string, two spaces and the
            // time of day. Any other day that is not today gets the formatDisplayDate text before
            // the time.
            String timeOfDay = DateTimeUtil.formatTimeOfDay(context, timeInMillis);
            text = context.getString(R.string.time_tommorrow) + "  " + timeOfDay;
        } else {
            String date = DateTimeUtil.formatDisplayDate(context, timeInMillis);
            String timeOfDay = DateTimeUtil.formatTimeOfDay(context, timeInMillis);
            text = date + "  " + timeOfDay;
        }
        return text;
    }

    public static String formatShortTime(String timeS) {
        try {
            // Only an all-digit string gets past this check: "12a" and a blank string return "". A
            // digit string too long for long throws inside the try and also yields "".
            if (timeS == null || "".equals(timeS.trim()) || !timeS.matches("^[0-9]*$")) {
                return "";
            }
            long timeSeconds = Long.parseLong(timeS);
            long timeMillis = timeSeconds * 1000;
            String time = DateTimeUtil.formatDateTime(timeMillis);
            // Formats to the full yyyy-MM-dd HH:mm:ss text, parses it back through parseDate, and
            // reformats it as MM/dd HH:mm.
            return DateTimeUtil.formatDateString(time, "MM/dd HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * dateString must follow yyyy-MM-dd HH:mm:ss; empty or unparseable text gives an empty string
     * rather than an exception.
     */
    public static String formatDateString(String dateString, String pattern) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }
        Date date = parseDate(dateString);
        if (date == null) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static String formatTimestampString(Context context, String liveTime) {
        String text = "";
        // A missing or non-numeric string becomes 0 and is then formatted like any other seconds
        // value.
        long timeSeconds = parseLongOrZero(liveTime);
        text = DateTimeUtil.formatSmartTime(context, timeSeconds);
        return text;
    }

    /**
     * Any failure, including null or non-numeric text, is swallowed and gives 0.
     */
    public static long parseLongOrZero(String number) {
        long result = 0;
        try {
            result = Long.parseLong(number);
        } catch (Exception e) {
        }
        return result;
    }

    public static int calculateAge(String birthDate) {
        Date birthDay = parseBirthDate(birthDate);
        Calendar currentCalendar = Calendar.getInstance();
        // A missing or malformed birth date, or one later than now, gives age 0.
        if (birthDay == null || currentCalendar.getTime().before(birthDay)) {
            LogUtils.d("DateTimeUtil", "The birthDay is before Now.It's unbelievable!");
            return 0;
        }
        int yearNow = currentCalendar.get(Calendar.YEAR);
        int monthNow = currentCalendar.get(Calendar.MONTH);
        int dayOfMonthNow = currentCalendar.get(Calendar.DAY_OF_MONTH);

        currentCalendar.setTime(birthDay);
        int yearBirth = currentCalendar.get(Calendar.YEAR);
        int monthBirth = currentCalendar.get(Calendar.MONTH);
        int dayOfMonthBirth = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // Subtracts a year when this year's birthday is still ahead. For example, a year
        // difference of 24 in the same month, with today on day 10 and the birthday on day 15,
        // gives 23; a current month before the birth month also gives 23.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }

    public static boolean isOverFiveMinutesString(String oldS, String newS) {
        return isOverFiveMinutes(parseLongOrZero(oldS), parseLongOrZero(newS));
    }

    public static boolean isOverFiveMinutes(long oldTimestamp, long newTimestamp) {
        // Both values are in seconds and compared with 300: a gap of exactly 300 gives false, 301
        // gives true, and a negative gap gives false.
        return newTimestamp - oldTimestamp > FIVE_MINUTES;
    }

    // true when the timestamp falls on the day before today
    public static boolean isYesterday(long timestamp) {
        // Shifting the timestamp forward by 86400000 ms turns a time from yesterday into one from
        // today, so isSameDay does the comparison.
        return isSameDay(timestamp + 24 * 60 * 60 * 1000);
    }

    /**
     * The same Calendar is reused: today's fields are read first, then it is moved to the
     * timestamp for the second set.
     */
    public static boolean isSameDay(long timestamp) {
        Calendar calendarNow = Calendar.getInstance();
        int yearNow = calendarNow.get(Calendar.YEAR);
        int monthNow = calendarNow.get(Calendar.MONTH);
        int dayOfMonthNow = calendarNow.get(Calendar.DAY_OF_MONTH);

        calendarNow.setTime(new Date(timestamp));
        int yearOther = calendarNow.get(Calendar.YEAR);
        int monthOther = calendarNow.get(Calendar.MONTH);
        int dayOfMonthOther = calendarNow.get(Calendar.DAY_OF_MONTH);
        return (yearNow == yearOther && monthNow == monthOther && dayOfMonthNow == dayOfMonthOther);
    }

    /**
     * Same week here means same year, month and WEEK_OF_MONTH, so two days of one calendar week
     * that fall in different months do not count as the same week.
     */
    public static boolean isSameWeek(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH);
        int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        calendar.setTime(new Date(timestamp));
        int yearOther = calendar.get(Calendar.YEAR);
        int monthOther = calendar.get(Calendar.MONTH);
        int weekOfMonthOhter = calendar.get(Calendar.WEEK_OF_MONTH);
        return (yearNow == yearOther && monthNow == monthOther && weekOfMonth == weekOfMonthOhter);
    }

    public static boolean isSameMonth(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH);
        calendar.setTime(new Date(timestamp));
        int yearOther = calendar.get(Calendar.YEAR);
        int monthOther = calendar.get(Calendar.MONTH);
        return (yearNow == yearOther && monthNow == monthOther);
    }

    public static boolean isSameYear(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date(timestamp));
        int yearOther = calendar.get(Calendar.YEAR);
        return (yearNow == yearOther);
    }


    public static long parseToMillis(String date) {
        // The string must match yyyy-MM-dd HH:mm:ss, because parseDate yields null for any other
        // text.
        return parseDate(date).getTime();
    }

    public static boolean isWithinRange(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date dateStart = sdf.parse(startTime);
            Date dateEnd = sdf.parse(endTime);
            // Both bounds are exclusive, so a moment equal to the start or end counts as outside;
            // a parse failure also returns false.
            if (dateStart.before(date) && dateEnd.after(date)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
