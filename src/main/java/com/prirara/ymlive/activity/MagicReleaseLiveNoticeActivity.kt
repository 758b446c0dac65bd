/*
 * Lets the user compose a live-stream notice from a title, optional details, a future start time
 * and a cover image, then submit it. onCreate wires the toolbar, the time row and the cover image
 * to handlers. Picked times arrive in onTimeSelect and are stored by showTime. The cover path
 * flows from onItemClick through the permission callback to the picture selector and back into
 * onActivityResult. release reads that shared state (mLiveTime, mCoverFile and the two text
 * fields) and uploads it, so both the time and the cover must be set before a submit goes out.
 */
package com.prirara.ymlive.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.view.TimePickerView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.garnetro.permissionslibrary.a_2
import com.garnetro.permissionslibrary.listener.OnRequestPermissionsListener
import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.uilibrary.ImageLoader3
import com.prirara.uilibrary.distance.KeyboardUtil
import com.prirara.uilibrary.helper.PictureSelectorHelper
import com.prirara.uilibrary.helper.TimePickerHelper
import com.prirara.uilibrary.view.BasicDialog
import com.prirara.uilibrary.view.BottomListDialog
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class MagicReleaseLiveNoticeActivity : MagicBaseActivity(), View.OnClickListener,
    OnTimeSelectListener, BottomListDialog.OnBottomListItemClickListener,
    OnRequestPermissionsListener {

    companion object {

        /**
         * Request codes for the permission step: onItemClick sends them and
         * onPermissionsAuthorized branches on them, so they must stay distinct.
         */
        private const val REQUEST_CODE_CAMERA: Int = 0x00
        private const val REQUEST_CODE_READ_EXTERNAL_STORAGE: Int = 0x01

        fun start(activity: MagicBaseActivity) {
            val intent = Intent(activity, MagicReleaseLiveNoticeActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Set only by showTime, after onTimeSelect has accepted a future date; null means no time has
     * been picked yet, which release rejects.
     */
    private var mLiveTime: Date? = null

    private var mChoseLiveNoticeTimePicker: TimePickerView? = null

    /**
     * Built from the first path the picture selector returns; release requires this file to exist
     * on disk at submit time.
     */
    private var mCoverFile: File? = null

    private var mCoverSelector: BottomListDialog? = null

    /**
     * Returns the trimmed text of the details field; release substitutes an empty string for null,
     * so details are optional.
     */
    private fun getNoticeDetails(): String? {
        val et = findViewById<EditText>(R.id.et_live_notice_details)
        return et?.text?.toString()?.trim()?.toString()
    }

    /**
     * Trimmed title text, so input made only of whitespace becomes empty and fails the check in
     * release.
     */
    private fun getNoticeTitle(): String? {
        val et = findViewById<EditText>(R.id.et_live_notice_title)
        return et?.text?.toString()?.trim()?.toString()
    }

    override fun onCheckLogin(): Boolean = true

    /**
     * Validates in a fixed order (title, then time, then cover) and stops at the first gap with a
     * toast; only then uploads everything in one request.
     */
    private fun release() {
        val title = getNoticeTitle()
        if (title.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入预告标题")
            return
        }

        if (mLiveTime == null) {
            ToastUtils.showToast(applicationContext, "请选择预告时间")
            return
        }

        val cover = mCoverFile
        if (cover == null || !cover.exists()) {
            ToastUtils.showToast(applicationContext, "请添加封面")
            return
        }

        val details = getNoticeDetails() ?: ""
        // The time is sent as a formatted string; mLiveTime was checked above, so the zero
        // fallback only satisfies the nullable type.
        val time = TimeUtil.format_yyyy_MM_dd_HH_mm_ss(mLiveTime?.time ?: 0L)
        // The loading indicator shown here is dismissed in both onSuccess and onFailure, so every
        // outcome of the request hides it.
        mLoading?.show()
        ApiService
            .uploadVideoCover(applicationContext, time, title, details, cover)
            .subscribe(object : BaseObserver<BaseResponse<Any>>(applicationContext) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Hands the subscription to the base activity's addDisposable in addition to
                    // the default handling.
                    addDisposable(d)
                }

                override fun onSuccess(t: BaseResponse<Any>) {
                    if (t.isSuccess) {
                        // Both dialog buttons and cancelling the dialog finish the screen, so
                        // after a successful submit there is no path back to the form.
                        BasicDialog.Builder(this@MagicReleaseLiveNoticeActivity)
                            .apply {
                                setTitle("发布成功，等待审核。")
                                setLeftListener { _, _ ->
                                    this@MagicReleaseLiveNoticeActivity.finish()
                                }
                                setRightListener { _, _ ->
                                    this@MagicReleaseLiveNoticeActivity.finish()
                                }
                            }
                            .build()
                            .apply {
                                setOnCancelListener {
                                    this@MagicReleaseLiveNoticeActivity.finish()
                                }
                            }
                            .show()
                    } else if ("E_REAL_NAME_AUTHENTICATION" == t.retval) {
                        // A retval of E_REAL_NAME_AUTHENTICATION gets its own dialog with no
                        // listeners, so the form stays open; any other failure shows reterr as a
                        // toast.
                        BasicDialog.Builder(this@MagicReleaseLiveNoticeActivity)
                            .apply {
                                setTitle("未实名认证,请先在个人中心进行实名认证")
                            }
                            .build()
                            .show()
                    } else {
                        ToastUtils.showToast(applicationContext, t.reterr)
                    }
                    mLoading?.dismiss()
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    mLoading?.dismiss()
                }
            })
    }



    /**
     * Stores the chosen date and shows how far away it is, computed field by field from
     * DAY_OF_YEAR, HOUR_OF_DAY and MINUTE. Example: now is day 100 at 14:50 and the choice is day
     * 101 at 09:10, giving raw distances of 1, -5 and -40. The minute borrow makes these 20
     * minutes and -6 hours. The hour borrow then makes them 18 hours and 0 days, so the text shows
     * 18 hours 20 minutes plus the suffix.
     */
    private fun showTime(chosen: Date) {
        mLiveTime = chosen

        val now = Calendar.getInstance()
        val target = Calendar.getInstance()
        target.time = chosen

        val currentDay = now.get(Calendar.DAY_OF_YEAR)
        val chosenDay = target.get(Calendar.DAY_OF_YEAR)

        val currentHour = now.get(Calendar.HOUR_OF_DAY)
        val chosenHour = target.get(Calendar.HOUR_OF_DAY)

        val currentMinute = now.get(Calendar.MINUTE)
        val chosenMinute = target.get(Calendar.MINUTE)

        var dayDistance = chosenDay - currentDay
        var hourDistance = chosenHour - currentHour
        var minuteDistance = chosenMinute - currentMinute

        // chosen day lies in the next year
        if (dayDistance < 0) {
            // Wraps across the year end using the length of the current year: on day 365 of a
            // 365-day year, a chosen day 2 gives 365 - 365 + 2 = 2 days.
            val max = now.getActualMaximum(Calendar.DAY_OF_YEAR)
            dayDistance = max - currentDay + chosenDay
        }

        // borrow from the next larger unit when a difference is negative
        if (minuteDistance < 0) {
            minuteDistance += 60
            hourDistance--
        }

        // Runs after the minute borrow because that borrow can push hourDistance negative.
        if (hourDistance < 0) {
            hourDistance += 24
            dayDistance--
        }

        val buff = StringBuffer()
        // Zero units are omitted; if all three are zero, the view shows only the suffix.
        if (dayDistance > 0) {
            val day = String.format("%s天", dayDistance)
            buff.append(day)
        }

        if (hourDistance > 0) {
            val hour = String.format("%s小时", hourDistance)
            buff.append(hour)
        }

        if (minuteDistance > 0) {
            val minute = String.format("%s分", minuteDistance)
            buff.append(minute)
        }

        buff.append("后")

        findViewById<TextView>(R.id.tv_chose_live_time)?.text = buff.toString()
    }

    /**
     * Handles only successful results carrying the selector's request code. The first selected
     * path becomes the cover, replaces any earlier choice and is previewed in iv_cover.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 188) {
            val paths = PictureSelectorHelper.getSelectedPaths(data)
            val path = paths.first()
            mCoverFile = File(path)
            ImageLoader3.loadListPlaceholder(findViewById(R.id.iv_cover), path)
        }
    }

    /**
     * Identifies the clicked view by comparing it with the looked-up views, and hides the title
     * field's keyboard before opening the picker or the cover dialog.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_chose_live_time)) {
            KeyboardUtil.hideKeyboard(findViewById(R.id.et_live_notice_title))
            mChoseLiveNoticeTimePicker?.show()
        } else if (v == findViewById<ImageView>(R.id.iv_cover)) {
            KeyboardUtil.hideKeyboard(findViewById(R.id.et_live_notice_title))
            mCoverSelector?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_release_live_notice)
        findViewById<MagicToolBar>(R.id.toolbar).leftImageView.setOnClickListener {
            finish()
        }
        findViewById<MagicToolBar>(R.id.toolbar).rightTextView.setOnClickListener {
            release()
        }

        findViewById<TextView>(R.id.tv_chose_live_time).setOnClickListener(this)

        findViewById<ImageView>(R.id.iv_cover).setOnClickListener(this)

        // The activity itself is the time listener, so every pick goes through onTimeSelect before
        // reaching showTime.
        mChoseLiveNoticeTimePicker = TimePickerHelper.createFutureDatePicker(this, this)

        // The item order fixes the positions onItemClick expects: 0 for the camera entry, 1 for
        // the album entry.
        mCoverSelector = BottomListDialog.BottomListBuilder(this)
            .setItems(ArrayList<String>().apply {
                add("拍照")
                add("图册")
            }).setListener(this)
            .build()
    }

    /**
     * Each entry asks only for the permission its source needs and tags the request with the
     * matching request code.
     */
    override fun onItemClick(dialog: BottomListDialog, position: Int) {
        if (dialog == mCoverSelector) {
            when (position) {
                0 -> a_2.c.a(REQUEST_CODE_CAMERA, ArrayList<String>().apply {
                    add(Manifest.permission.CAMERA)
                }, this)

                1 -> a_2.c.a(REQUEST_CODE_READ_EXTERNAL_STORAGE, ArrayList<String>().apply {
                    add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }, this)
            }
        }
    }

    /**
     * Both sources use the same result code, so onActivityResult treats a photo and an album pick
     * identically.
     */
    override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
        when (requestCode) {
            REQUEST_CODE_CAMERA -> PictureSelectorHelper.selectAvatar(this, 188)
            REQUEST_CODE_READ_EXTERNAL_STORAGE -> PictureSelectorHelper.selectImages(this, 188)
        }
    }

    override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {

    }

    /**
     * Accepts only a non-null date strictly later than the current moment. Anything else leaves
     * mLiveTime unchanged and shows a dialog asking for a correct time.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        val now = Date().time
        val chosen = date?.time ?: 0L
        if (date != null && chosen > now) {
            showTime(date)
            return
        }
        BasicDialog.Builder(this)
            .apply {
                setTitle("请设置正确时间")
            }
            .build()
            .show()
    }

}
