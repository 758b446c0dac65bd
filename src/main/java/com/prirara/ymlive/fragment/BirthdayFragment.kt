/*
 * Collects a birthday for a registration step. Tapping the age text opens a date picker, and the
 * chosen date is written into the host activity's RegisterParams. The age and constellation texts
 * are then refreshed from those fields. The next-step button moves the host to its third page only
 * once year, month and day are all set; otherwise it shows a toast. The picker is built in
 * onViewCreated, and the fragment casts its activity to MagicRegisterInfoActivity.
 */
package com.prirara.ymlive.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.uilibrary.helper.TimePickerHelper
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.RegisterParams
import com.prirara.ymlive.activity.MagicRegisterInfoActivity
import java.util.Calendar
import java.util.Date

class BirthdayFragment : BaseFragment(), View.OnClickListener, OnTimeSelectListener {

    private var pickerView: TimePickerView? = null

    /**
     * Fetched from the host activity on every access, so the values written here land in the
     * activity's object and reach the later steps from there. The cast throws if another activity
     * hosts the fragment.
     */
    private val registerParams: RegisterParams?
        get() = (activity as MagicRegisterInfoActivity).getRegisterParams()

    /**
     * True only when all three parts are non-null. It is also false when registerParams itself is
     * null.
     */
    private val isBirthdaySet: Boolean
        get() = registerParams?.birthdayYear != null &&
                registerParams?.birthdayMonth != null &&
                registerParams?.birthdayDay != null


    private fun updateBirthdayViews() {
        // %s applied to the stored Int values adds no zero padding, so year 1999, month 3, day 7
        // becomes "1999-3-7".
        val stringBirthday = String.format(
            "%s-%s-%s",
            registerParams?.birthdayYear,
            registerParams?.birthdayMonth,
            registerParams?.birthdayDay
        )

        // When the birthday is unset, the text is cleared instead of showing the formatted string,
        // which would read "null-null-null".
        requireView().findViewById<TextView>(R.id.tv_chose_age).setText(
            if (isBirthdaySet) {
                stringBirthday
            } else null
        )
        requireView().findViewById<TextView>(R.id.tv_chose_constellation).text = if (isBirthdaySet) {
            // TimeUtil receives the same dash-joined string that the age text shows.
            TimeUtil.getConstellationByBirthday(stringBirthday)
        } else null

    }

    override fun onClick(view: View?) {
        // Views are matched by identity against fresh lookups, and requireView throws if the
        // fragment has no view.
        if (view == requireView().findViewById<AppCompatButton>(R.id.btn_next_step)) {
            if (isBirthdaySet) {
                (activity as MagicRegisterInfoActivity).goToThirdPage()
            } else {
                ToastUtils.showToast(context?.applicationContext, "请选择生日")
            }
        } else if (view == requireView().findViewById<TextView>(R.id.tv_chose_age)) {
            // Does nothing if onViewCreated has not yet built the picker.
            pickerView?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_birthday, container, false)
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date)
        registerParams?.birthdayYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so March (2) is stored as 3.
        registerParams?.birthdayMonth = calendar.get(Calendar.MONTH) + 1
        registerParams?.birthdayDay = calendar.get(Calendar.DATE)

        // Runs after all three fields are written, so isBirthdaySet sees the complete date.
        updateBirthdayViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatButton>(R.id.btn_next_step).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_chose_age).setOnClickListener(this)

        // The picker calls back into this fragment's onTimeSelect.
        pickerView = TimePickerHelper.createDatePicker(activity as Activity, this)
    }

    companion object {
        fun newInstance(): BirthdayFragment {
            val fragment = BirthdayFragment()
            return fragment
        }
    }
}
