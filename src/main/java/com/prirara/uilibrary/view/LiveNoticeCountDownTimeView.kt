/*
 * Shows how long remains until a live start time given as a string and parsed with
 * TimeUtil.parseDate. If parsing gives null, the raw string is shown and the tip is hidden.
 * Otherwise the gap from now picks a fixed label (tip hidden) for a start in the past or less than
 * a minute away. Any other gap is shown as whole minutes, hours or days, with the tip visible. The
 * label is computed once per call, so callers must call again to refresh it.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.uilibrary.R

import java.util.Date

class LiveNoticeCountDownTimeView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_live_notice_count_down_time, this, true)
    }

    fun setStartLiveTime(startLiveTime: String?) {
        var dateStartLiveTime = TimeUtil.parseDate(startLiveTime)
        if (dateStartLiveTime == null) {
            findViewById<TextView>(R.id.tv_tip)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_count_down_time)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_count_down_time)?.text = startLiveTime
        } else {
            var curTime = Date()
            findViewById<TextView>(R.id.tv_tip)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_count_down_time)?.visibility = View.VISIBLE
            // Milliseconds as a Long; negative when the start time has passed.
            var timeDifference = dateStartLiveTime.time - curTime.time
            when {
                timeDifference < 0 -> {
                    findViewById<TextView>(R.id.tv_tip)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_count_down_time)?.text = "开始直播"
                }
                timeDifference < 60000 -> {
                    findViewById<TextView>(R.id.tv_tip)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_count_down_time)?.text = "即将开播"
                }
                // Integer division truncates, so 150,000 ms shows 2 minutes and 59 min 59 s shows
                // 59.
                timeDifference < 1000 * 60 * 60 -> {
                    findViewById<TextView>(R.id.tv_count_down_time)?.text = String.format(
                        "%s分钟",
                        (timeDifference / (1000 * 60))
                    )
                }
                // Hours are truncated as well: 90 minutes (5,400,000 ms) shows 1 hour.
                timeDifference < 1000 * 60 * 60 * 24 -> {
                    findViewById<TextView>(R.id.tv_count_down_time)?.text = String.format(
                        "%s小时",
                        (timeDifference / (1000 * 60 * 60))
                    )
                }
                else -> {
                    // The divisor 86,400,000 fits in an Int and is divided into a Long, so 47
                    // hours shows 1 day and 172,800,000 ms shows 2.
                    findViewById<TextView>(R.id.tv_count_down_time)?.text = String.format(
                        "%s天",
                        (timeDifference / (1000 * 60 * 60 * 24))
                    )
                }
            }
        }
    }

}
