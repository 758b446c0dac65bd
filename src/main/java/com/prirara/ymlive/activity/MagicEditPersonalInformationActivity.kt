/*
 * Lets the user view and edit their profile. onCreate builds the sex and avatar bottom dialogs, a
 * date picker and a city picker fed from assets/city.json, wires the row clicks, and then fetches
 * the current user info. showPersonalInformation copies that response onto the screen and into the
 * mUser* fields, and the pickers and returning child activities overwrite the same fields.
 * savePersonalInformation checks those fields, sends them as a ProfileBuilder request and, on
 * success, updates the cached login user. The avatar takes its own route: a permission request,
 * then a picture-selector result under code 188, then an immediate upload.
 */
package com.prirara.ymlive.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnetro.permissionslibrary.listener.OnRequestPermissionsListener
import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.ProfileBuilder
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserInfo
import com.prirara.networklibrary.response.UserTag
import com.prirara.uilibrary.helper.PictureSelectorHelper
import com.prirara.uilibrary.helper.TimePickerHelper
import com.prirara.uilibrary.view.BottomListDialog
import com.prirara.uilibrary.view.CityPicker
import com.prirara.uilibrary.view.MagicHeadPortraitView
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R

import common.util.text.io.StreamUtils

import io.reactivex.rxkotlin.subscribeBy

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * The activity is its own listener for clicks, both bottom dialogs, permission results, the
 * address picker and the date picker, so each override tells the source apart by dialog instance,
 * view or request code.
 */
class MagicEditPersonalInformationActivity : MagicBaseActivity(), View.OnClickListener, BottomListDialog.OnBottomListItemClickListener,
    AddressPicker.OnAddressPickListener, OnRequestPermissionsListener, OnTimeSelectListener {
    private var mSexSelector: BottomListDialog? = null
    private var mAvatarSelector: BottomListDialog? = null
    private var mBirthdayTimePickerView: com.bigkoo.pickerview.view.TimePickerView? = null
    private var mMagicLocationPicker: CityPicker? = null

    /**
     * Holds the last loaded profile. showTags replaces its tags, and savePersonalInformation and
     * the tag chooser read them from here.
     */
    private var mUserInfo: UserInfo? = null
    private var mUserConstellation: String? = null
    private var mUserSex: String? = null
    /**
     * Birthday parts start at 1970-1-1 and keep those values until a loaded birthday or a date
     * pick replaces them.
     */
    private var mUserBirthdayYear: Int = 1970
    private var mUserBirthdayMonth: Int = 1
    private var mUserBirthdayDay: Int = 1
    /**
     * The full location text that is saved. The province, city and county parts below only seed
     * the city picker's default selection.
     */
    private var mUserLocation: String? = null
    private var mUserLocationProvince: String? = null
    private var mUserLocationCity: String? = null
    private var mUserLocationCounty: String? = null
    private var mUserPersonalSignature: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_edit_personal_information)

        // 性别选择
        val sexBuilder = BottomListDialog.BottomListBuilder(this)
        val sexList = arrayListOf("男", "女")
        sexBuilder.setItems(sexList)
        sexBuilder.setListener(this)
        mSexSelector = sexBuilder.build()

        // 头像选择
        val avatarBuilder = BottomListDialog.BottomListBuilder(this)
        val avatarList = arrayListOf("拍照", "图册")
        avatarBuilder.setItems(avatarList)
        avatarBuilder.setListener(this)
        mAvatarSelector = avatarBuilder.build()

        // 生日选择
        mBirthdayTimePickerView = TimePickerHelper.createDatePicker(this, this)

        // Parses the bundled city.json into Province objects. The TypeToken subclass gives Gson
        // the element type, and the result is then cast to ArrayList<Province>.
        val msProvinceList =
            Gson().fromJson<Any>(
                StreamUtils.readString(assets.open("city.json")),
                ProvinceListTypeToken().type
            ) as ArrayList<Province>

        // 地区选择
        val magicLocationPicker = CityPicker(this, msProvinceList)
        magicLocationPicker.setOnAddressPickListener(this)
        mMagicLocationPicker = magicLocationPicker

        // The toolbar's left icon closes the screen without saving, and its right text triggers
        // savePersonalInformation.
        findViewById<MagicToolBar>(R.id.magic_toolbar).leftImageView.setOnClickListener {
            finish()
        }
        findViewById<MagicToolBar>(R.id.magic_toolbar).rightTextView.setOnClickListener {
            savePersonalInformation()
        }
        findViewById<RelativeLayout>(R.id.rl_chose_photo).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_chose_sex).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_chose_birthday).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_chose_address).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_edit_personal_signature).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_chose_personal_tags).setOnClickListener(this)

        // Runs after the dialogs and pickers exist, so the loaded values can populate views and
        // fields that are already set up.
        getPersonalInformation()
    }

    /**
     * Formats without zero padding, so year 1990, month 3 and day 5 become "1990-3-5".
     */
    private fun getBirthday(): String {
        return "%s-%s-%s".format(mUserBirthdayYear, mUserBirthdayMonth, mUserBirthdayDay)
    }

    private fun getNikeName(): String? {
        // Returns the trimmed nickname, or null if the EditText is missing.
        return findViewById<EditText?>(R.id.et_nike_name)?.text?.toString()?.trim()
    }

    /**
     * Requests the profile with the session id and the cached login name. The lambdas are passed
     * positionally as onError, onComplete and onNext: error and completion both hide the loading
     * view, and a successful response is rendered.
     */
    private fun getPersonalInformation() {
        mLoading?.show()
        addDisposable(
            ApiService.instance.getUserInfo(
                applicationContext,
                RequestParamBuilder(applicationContext).apply {
                    applySessionId()
                    setName(mLoginCache?.getUserInfo()?.name)
                }.params
            ).subscribeBy<BaseResponse<UserInfo>>({
                it.printStackTrace()
                mLoading?.dismiss()
            }, {
                mLoading?.dismiss()
            }, {
                if (it.isSuccess) {
                    showPersonalInformation(it.data)
                } else {
                    ToastUtils.showToast(applicationContext, it.errorStr)
                }
            })
        )
    }

    /**
     * Checks run in order (nickname, sex, birthday, location), and the first one that fails shows
     * its toast and stops the save.
     */
    private fun savePersonalInformation() {
        val nikeName = getNikeName()
        if (nikeName.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入昵称")
            return
        }
        if (mUserSex.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请选择性别")
            return
        }
        val birthday = getBirthday()
        if (birthday.isEmpty()) {
            ToastUtils.showToast(applicationContext, "请选择生日")
            return
        }
        if (mUserLocation.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请选择地区")
            return
        }
        // Sends only the tag ids, and tags whose tagid is null are skipped. If no profile has
        // loaded, mUserInfo is null and the list stays empty.
        val userTagIds = ArrayList<String>()
        this.mUserInfo?.tags?.forEach {
            it.tagid?.let { it1 -> userTagIds.add(it1) }
        }
        mLoading?.show()
        // The ProfileBuilder params go out through ApiService.modifyPassword, and the signature
        // and tag ids are sent along with the checked fields.
        addDisposable(
            ApiService.instance.modifyPassword(
                applicationContext,
                ProfileBuilder(applicationContext).apply {
                    setNickname(nikeName)
                    setGender(mUserSex)
                    setBirthday(birthday)
                    setLocation(mUserLocation)
                    setSignature(mUserPersonalSignature)
                    setTags(userTagIds)
                }.params
            ).subscribeBy<BaseResponse<Any>>({
                it.printStackTrace()
                mLoading?.dismiss()
            }, {
                mLoading?.dismiss()
            }, {
                if (it.isSuccess) {
                    // Copies nickname, gender, birthday and location into the cached login user;
                    // the signature is not copied. The screen closes only after a successful
                    // response.
                    mLoginCache?.getUserInfo()?.also { info ->
                        info.nickname = nikeName
                        info.gender = mUserSex
                        info.birthday = birthday
                        info.location = mUserLocation
                    }
                    finish()
                } else {
                    ToastUtils.showToast(applicationContext, it.errorStr)
                }
            })
        )
    }

    // 显示个人信息
    private fun showPersonalInformation(userInfo: UserInfo?) {
        mUserInfo = userInfo
        // 头像
        findViewById<MagicHeadPortraitView?>(R.id.magic_head_portrait_view)?.setHeadPortraitUrl(userInfo?.logourl)
        // 昵称
        findViewById<EditText?>(R.id.et_nike_name)?.setText(userInfo?.nickname)
        // 性别
        findViewById<TextView?>(R.id.tv_sex)?.also {
            // Gender is kept as the raw server value ("male" or "female"), and getShowSexText
            // turns it into display text.
            mUserSex = userInfo?.gender
            it.text = getShowSexText(mUserSex)
        }
        // 生日
        findViewById<TextView?>(R.id.tv_birthday)?.also {
            // Shows the birthday string as received, and TimeUtil splits it into the year, month
            // and day fields that a later save reformats.
            it.text = userInfo?.birthday?.also { birthday ->
                mUserBirthdayYear = TimeUtil.getBirthdayYear(birthday)
                mUserBirthdayMonth = TimeUtil.getBirthdayMonth(birthday)
                mUserBirthdayDay = TimeUtil.getBirthdayDay(birthday)
            }
        }
        // 星座
        findViewById<TextView?>(R.id.tv_constellation)?.also {
            val constellationName = TimeUtil.getConstellationByBirthday(userInfo?.birthday)
            // A null constellation leaves the stored field unchanged, but the view is still
            // cleared.
            if (constellationName != null) {
                mUserConstellation = constellationName
            }
            it.text = constellationName
        }
        // 地区
        findViewById<TextView?>(R.id.tv_address)?.also {
            val userLocation = userInfo?.location
            if (userLocation != null) {
                mUserLocation = userLocation
                // Splits on single spaces: "A B" sets only province and city. Parts beyond the
                // third are ignored, and missing parts keep their earlier values.
                val split = userLocation.split(" ")
                for (index in split.indices) {
                    when (index) {
                        0 -> mUserLocationProvince = split[index]
                        1 -> mUserLocationCity = split[index]
                        2 -> mUserLocationCounty = split[index]
                    }
                }
            }
            it.text = userLocation
        }
        // 个性签名
        findViewById<TextView?>(R.id.tv_personal_signature)?.also {
            val userSignature = userInfo?.signature
            if (userSignature != null) {
                mUserPersonalSignature = userSignature
            }
            it.text = userSignature
        }
        // 个人标签
        showTags(userInfo?.tags)
    }

    // 显示标签
    private fun showTags(tagList: ArrayList<UserTag>?) {
        // Writes the tags back into mUserInfo so a later save sends the chosen tags. The text view
        // shows names each followed by a space, so tags X and Y read "X Y ".
        mUserInfo?.tags = tagList
        val stringBuilder = StringBuilder()
        tagList?.onEach {
            stringBuilder.append(it.tagname)
            stringBuilder.append(" ")
        }
        findViewById<TextView?>(R.id.tv_personal_tags)?.also {
            it.text = stringBuilder.toString()
        }
    }

    // 头像上传
    private fun upload(filePath: String) {
        // Starts the upload with the local path. On success the portrait view shows that same
        // local path rather than a URL from the response.
        val file = File(filePath)
        mLoading?.show()
        ApiService.instance.uploadImage(applicationContext, file).subscribeBy<BaseResponse<Any>>({
            it.printStackTrace()
            ToastUtils.showToast(applicationContext, "上传异常")
            mLoading?.dismiss()
        }, {
            mLoading?.dismiss()
        }, {
            if (it.isSuccess) {
                ToastUtils.showToast(applicationContext, getString(R.string.tip_upload_success))
                findViewById<MagicHeadPortraitView?>(R.id.magic_head_portrait_view)?.setHeadPortraitUrl(filePath)
            } else {
                ToastUtils.showToast(applicationContext, "头像上传失败")
            }
        })
    }

    /**
     * Maps the stored gender values to display text; any other value, including null, gives null.
     */
    private fun getShowSexText(sex: String?): String? {
        return when (sex) {
            "male" -> "男"
            "female" -> "女"
            else -> null
        }
    }

    override fun onClick(view: View?) {
        // Finds the clicked row by comparing it with freshly looked-up views, so each branch
        // matches the views registered in onCreate.
        when (view) {
            findViewById<RelativeLayout>(R.id.rl_chose_photo) -> {
                // 头像选择
                mAvatarSelector?.show()
            }
            findViewById<LinearLayout>(R.id.ll_chose_sex) -> {
                // 性别选择
                mSexSelector?.show()
            }
            findViewById<LinearLayout>(R.id.ll_chose_birthday) -> {
                // 生日选择
                mBirthdayTimePickerView?.show()
            }
            findViewById<LinearLayout>(R.id.ll_chose_address) -> {
                // 地区选择
                mMagicLocationPicker?.setDefaultSelection(
                    mUserLocationProvince,
                    mUserLocationCity,
                )
            }
            findViewById<LinearLayout>(R.id.ll_edit_personal_signature) -> {
                // 个性签名
                MagicEditSignatureActivity.startForResult(
                    this,
                    REQUEST_CODE_EDIT_SIGNATURE,
                    mUserPersonalSignature,
                )
            }
            findViewById<LinearLayout>(R.id.ll_chose_personal_tags) -> {
                // 个人标签
                MagicChoseUserTagActivity.startForResult(this, REQUEST_CODE_CHOSE_TAGS, mUserInfo)
            }
        }
    }

    /**
     * For the sex dialog, position 0 means "male" and 1 means "female", matching the order of
     * sexList in onCreate.
     */
    override fun onItemClick(dialog: BottomListDialog, position: Int) {
        when (dialog) {
            mSexSelector -> {
                findViewById<TextView?>(R.id.tv_sex)?.also {
                    mUserSex = when (position) {
                        0 -> "male"
                        1 -> "female"
                        else -> null
                    }
                    it.text = getShowSexText(mUserSex)
                }
            }
            mAvatarSelector -> {
                when (position) {
                    0 -> {
                        // Request code 0 (camera) and 1 (storage) are the values the two
                        // permission callbacks below switch on.
                        com.garnetro.permissionslibrary.a_2.c.a(
                            0, arrayListOf(Manifest.permission.CAMERA),
                            this
                        )
                    }
                    1 -> {
                        com.garnetro.permissionslibrary.a_2.c.a(
                            1, arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            this
                        )
                    }
                }
                dialog?.dismiss()
            }
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. If a field read throws, that part falls back to
     * the 1970-1-1 default.
     */
    override fun onTimeSelect(date: Date?, view: View?) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        mUserBirthdayYear = try {
            calendar.get(Calendar.YEAR)
        } catch (e: Exception) {
            1970
        }
        mUserBirthdayMonth = try {
            calendar.get(Calendar.MONTH) + 1
        } catch (e: Exception) {
            1
        }
        mUserBirthdayDay = try {
            calendar.get(Calendar.DAY_OF_MONTH)
        } catch (e: Exception) {
            1
        }

        val birthday = getBirthday()
        findViewById<TextView?>(R.id.tv_birthday)?.text = birthday
        findViewById<TextView?>(R.id.tv_constellation)?.also {
            // The constellation is worked out again from the formatted birthday, so it matches
            // what the save will send.
            mUserConstellation = TimeUtil.getConstellationByBirthday(birthday)
            it.text = mUserConstellation
        }
    }

    override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
        when (requestCode) {
            0 -> {
                // 188 is the request code handled in onActivityResult, where the first selected
                // path is uploaded.
                PictureSelectorHelper.selectAvatar(this, 188)
            }
            1 -> {
                PictureSelectorHelper.selectImages(this, 188)
            }
        }
    }

    override fun onPermissionsNoAuthorization(
        requestCode: Int,
        lacksPermissions: ArrayList<String>
    ) {
        when (requestCode) {
            0 -> {
                ToastUtils.showToast(applicationContext, "摄像头权限被拒绝")
            }
            1 -> {
                ToastUtils.showToast(applicationContext, "读取SD卡权限被拒绝")
            }
        }
    }

    /**
     * Keeps all three parts, but the saved location text joins only the province and city with one
     * space.
     */
    override fun onAddressPicked(province: Province?, city: City?, county: County?) {
        mUserLocationProvince = province?.areaName
        mUserLocationCity = city?.areaName
        mUserLocationCounty = county?.areaName
        mUserLocation = "%s %s".format(mUserLocationProvince, mUserLocationCity)
        findViewById<TextView?>(R.id.tv_address)?.setText(mUserLocation)
    }

    /**
     * The tags result carries a serialized UserInfo under "EXTRA_USER_INFO", and only its tags are
     * used. The signature result carries plain text under "EXTRA_USER_SIGNATURE".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_CHOSE_TAGS -> {
                if (resultCode == Activity.RESULT_OK) {
                    val userInfo = data?.getSerializableExtra("EXTRA_USER_INFO") as UserInfo?
                    userInfo?.also {
                        showTags(it.tags)
                    }
                }
            }
            REQUEST_CODE_EDIT_SIGNATURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.also {
                        val userSignature = it.getStringExtra("EXTRA_USER_SIGNATURE")
                        userSignature?.also { text ->
                            findViewById<TextView>(R.id.tv_personal_signature)?.also {
                                it.text = text
                            }
                            mUserPersonalSignature = text
                        }
                    }
                }
            }
            // 188 is the picture-selector code, so these request codes share one space with
            // REQUEST_CODE_CHOSE_TAGS and REQUEST_CODE_EDIT_SIGNATURE.
            188 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val paths = PictureSelectorHelper.getSelectedPaths(data)
                    upload(paths.first())
                }
            }
        }
    }

    override fun onCheckLogin(): Boolean {
        return true
    }

    /**
     * Subclassing TypeToken keeps the generic ArrayList<Province> type at runtime for Gson.
     */
    private class ProvinceListTypeToken : TypeToken<ArrayList<Province>>()

    companion object {
        private const val REQUEST_CODE_CHOSE_TAGS = 0
        private const val REQUEST_CODE_EDIT_SIGNATURE = 1

        /**
         * Starts the screen with no extras, because it loads its own data in onCreate.
         */
        fun start(activity: MagicBaseActivity) {
            activity.startActivity(Intent(activity, MagicEditPersonalInformationActivity::class.java))
        }
    }
}
