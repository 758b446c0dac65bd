/*
 * Builds date pickers from the PickerView library: one for past dates back to 1970 and one for the
 * next two months. Both report the chosen time through the given OnTimeSelectListener.
 */
package com.prirara.uilibrary.helper

import android.content.Context
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

object TimePickerHelper {

    fun createDatePicker(context: Context, listener: OnTimeSelectListener): TimePickerView {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months start at zero, so 0 is January. The time of day keeps the current value,
        // and the range ends now.
        startDate.set(1970, 0, 1)
        val pickerBuilder = TimePickerBuilder(context, listener)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setRangDate(startDate, endDate)
        return pickerBuilder.build()
    }

    fun createFutureDatePicker(context: Context, listener: OnTimeSelectListener): TimePickerView {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val startDateYear = startDate.get(Calendar.YEAR)
        val startDateMonth = startDate.get(Calendar.MONTH)
        val endDateDay = endDate.get(Calendar.DAY_OF_MONTH)
        var endDateYear: Int
        var endDateMonth: Int
        // Months 10 and 11 wrap into the next year: 10 + 2 - 12 gives month 0, and 11 gives month
        // 1.
        if ((startDateMonth == 10) || (startDateMonth == 11)) {
            endDateYear = startDateYear + 1
            endDateMonth = startDateMonth + 2 - 12
        } else {
            endDateYear = startDateYear
            endDateMonth = startDateMonth + 2
        }
        // The default lenient Calendar rolls a day that the target month lacks into the next
        // month, so day 31 from month 11 lands early in month 2.
        endDate.set(endDateYear, endDateMonth, endDateDay)
        // The year column shows only when the range crosses a year; month, day, hour and minute
        // always show, and seconds never do.
        val pickerBuilder = TimePickerBuilder(context, listener)
            .setType(booleanArrayOf(startDateYear != endDateYear, true, true, true, true, false))
            .setRangDate(startDate, endDate)
        return pickerBuilder.build()
    }
}
