/*
 * A banner carousel that fetches its slides from the home banner API each time it is attached
 * outside the layout editor. It fills itself only when the reply succeeds and carries a non-null
 * list. The subscription is kept in a CompositeDisposable that detaching clears. Clicks on a slide
 * are passed, with that slide's data, to an optional OnBannerClickListener.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.HomeBannerInfo
import com.prirara.networklibrary.response.HomeBannerListInfo
import com.youth.banner.Banner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class HomeBanner : Banner {
    private val disposables = CompositeDisposable()
    private var listener: OnBannerClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun loadBanners() {
        ApiService.instance.getHomeBannerList(context).subscribe(object : BaseObserver<BaseResponse<HomeBannerListInfo>>(context.applicationContext) {
            override fun onSuccess(t: BaseResponse<HomeBannerListInfo>) {
                if (t.isSuccess) {
                    val bannerListInfo = t.data
                    if (null != bannerListInfo) {
                        val objects = bannerListInfo.objects
                        if (null != objects) {
                            applyBannerImages(objects)
                        }
                    }
                } else {
                    // A reply that is not a success shows its error text; a success with null data
                    // or objects leaves the banner as it was.
                    ToastUtils.showToast(context.applicationContext, t.errorStr)
                }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // Stored so onDetachedFromWindow can cancel a request still in flight.
                disposables.add(d)
            }

            override fun onFailure(e: Throwable) {
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode.not()) {
            loadBanners()
        }
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Height is the width times 0.28533334, forced to EXACTLY; a width of 1080 px gives 308 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //高度按宽度的固定比例计算
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((View.MeasureSpec.getSize(widthMeasureSpec) * 0.28533334f).toInt(),
            View.MeasureSpec.EXACTLY))
    }

    private fun applyBannerImages(b: ArrayList<HomeBannerInfo>) {
        setImageLoader(BannerImageLoader())
        setDelayTime(4000)
        setImages(b)
        setIndicatorGravity(6)
        setOnBannerListener {
            // The position indexes the same list given to setImages, so the item passed matches
            // the slide that was clicked.
            val item = b[it]
            listener?.onItemClick4(it, item)
        }
        start()
    }

    interface OnBannerClickListener {
        fun onItemClick4(position: Int, info: HomeBannerInfo)
    }

    fun setListener(listener: OnBannerClickListener) {
        this.listener = listener
    }

    fun clearListener() {
        listener = null
    }
}
