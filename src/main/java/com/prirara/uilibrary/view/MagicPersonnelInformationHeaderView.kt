package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.uilibrary.R
import java.util.HashMap

/**
 * 个人学信页面头部View
 */
class MagicPersonnelInformationHeaderView : RelativeLayout {

    private var remarksEnabled = false

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
        LayoutInflater.from(context).inflate(R.layout.view_personnel_information_header, this, true)
                .findViewById<Button>(R.id.btn_set_remarks_information)?.visibility = if (remarksEnabled) View.VISIBLE else View.GONE
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.MagicPersonnelInformationHeaderView)
        ta?.apply {
            remarksEnabled = getBoolean(R.styleable.MagicPersonnelInformationHeaderView_remarks_information, false)
            recycle()
        }
    }

    fun setOnRemarksInformationClickListener(listener: OnClickListener) {
        findCachedView<Button>(R.id.btn_set_remarks_information)?.setOnClickListener(listener)
    }

    fun setRemarksButtonVisibility(visibility: Int) {
        findCachedView<Button>(R.id.btn_set_remarks_information)?.visibility = visibility
    }

    /**
     * 刷新头部数据
     */
    fun bindUserInfo(userInfo: UserInfo, belongAgencyName: String?) {
        ImageLoader3.loadAvatar(findCachedView<ImageView>(R.id.iv_avatar)!!, userInfo.logourl)
        findCachedView<MagicLabelView>(R.id.age_label_view)?.visibility = View.VISIBLE
        findCachedView<MagicLabelView>(R.id.age_label_view)?.setSexAndBirthday(userInfo.gender, userInfo.birthday)

        findCachedView<MagicLabelView>(R.id.constellation_label_view)?.setConstellation(TimeUtil.getConstellationByBirthday(userInfo.birthday))

        findCachedView<MagicLabelView>(R.id.user_level_label_view)?.visibility = View.VISIBLE
        findCachedView<MagicLabelView>(R.id.user_level_label_view)?.setUserLevel(userInfo.level)

        findCachedView<MagicLabelView>(R.id.vip_level_label_view)?.visibility = View.VISIBLE
        findCachedView<MagicLabelView>(R.id.vip_level_label_view)?.setVipLevel(userInfo.vip_level)

        findCachedView<MagicLabelView>(R.id.anchor_level_label_view)?.visibility = View.VISIBLE
        findCachedView<MagicLabelView>(R.id.anchor_level_label_view)?.setAnchorLevel(userInfo.anchor_level)

        findCachedView<MagicLabelView>(R.id.vip_label_view)?.visibility = View.VISIBLE
        findCachedView<MagicLabelView>(R.id.vip_label_view)?.setShown(userInfo.isVip())

        findCachedView<MagicLabelView>(R.id.official_certification_label_view)?.visibility = View.VISIBLE
        findCachedView<MagicLabelView>(R.id.official_certification_label_view)?.setOfficialCertification(belongAgencyName)

        findCachedView<TextView>(R.id.tv_signature)?.text = userInfo.signature
        val labels = ArrayList<String>()
        userInfo.tags?.forEach {
            labels.add(String.format("#%s#", it.tagname))
        }
        findCachedView<MagicTagLayout>(R.id.label_layout)?.setLabels(labels)
    }

    ///////////////////////////////////////////////////////////////////////////
    // View for Kotlin
    ///////////////////////////////////////////////////////////////////////////

    private var viewCache: HashMap<Int, View?>? = null

    fun <T : View> findCachedView(viewId: Int): T? {
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap()
            this.viewCache = viewCache
        }
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache[viewId] = view
        }
        return view as T?
    }
}
