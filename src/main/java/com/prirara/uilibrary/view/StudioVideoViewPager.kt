/*
 * Wraps a three-page VerticalViewPager: the caller's video fragment sits on page 1, and pages 0
 * and 2 are blank placeholders. setFragments builds the adapter and parks the pager on page 1.
 * onPageSelected notifies the middle fragment (when it implements VideoActionListener) and the
 * OnVideoPageListener when the user lands on page 0 or page 2. onVideoLoaded returns to page 1,
 * instantly after success or with an animation after failure. Views are looked up through
 * getCachedView, which remembers each one it finds.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.Px
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.R
import com.prirara.uilibrary.listener.VideoActionListener
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.util.ArrayList
import java.util.HashMap

/**
 * Vertical pager holding the video fragment in the middle page; scrolling to the
 * empty page above or below asks the listener for the previous or next video.
 */
class StudioVideoViewPager : RelativeLayout, ViewPager.OnPageChangeListener {

    private var adapter: VideoPagerAdapter? = null
    private var videoInfo: VideoInfo? = null
    private var pageSelected = false


    private var pageListener: OnVideoPageListener? = null

    /**
     * This is created lazily by getCachedView and maps view ids to views in this layout.
     */
    private var viewCache: HashMap<Int, View?>? = null


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        // With attachToRoot true, inflate returns this layout, so the pager lookup searches this
        // view's own tree.
        LayoutInflater.from(context).inflate(R.layout.view_studio_video_view_pager, this, true)
                ?.apply {
                    findViewById<VerticalViewPager>(R.id.vertical_view_pager)
                            ?.setOnPageChangeListener(this@StudioVideoViewPager)
                }
    }


    /**
     * This must run before the pager has an adapter. Each call replaces the adapter and stores the
     * given videoInfo for later callbacks.
     */
    fun setFragments(fm: androidx.fragment.app.FragmentManager,
                     fragment: androidx.fragment.app.Fragment, videoInfo: VideoInfo?) {

        this.videoInfo = videoInfo

        adapter = VideoPagerAdapter(fm)
        // Indexes are added in the order 0, 1, 2 so that each one equals the list's current size.
        // Inserting index 1 first would throw.
        adapter?.addFragment(0, androidx.fragment.app.Fragment())
        adapter?.addFragment(1, fragment)
        adapter?.addFragment(2, androidx.fragment.app.Fragment())

        getCachedView(R.id.vertical_view_pager)?.let {
            (it as VerticalViewPager).setAdapter(adapter)
        }

        getCachedView(R.id.vertical_view_pager)?.let {
            (it as VerticalViewPager).setCurrentItem(1, false)
        }

    }

    override fun onPageScrollStateChanged(state: Int) {
        if (pageSelected) {
            pageSelected = false
        }
    }

    override fun onPageSelected(position: Int) {

        // This is always the caller's fragment on page 1, whichever page was selected.
        val fragment = adapter?.getItem(1)

        // Page 0 calls onVideoClick and then onPreviousVideo, page 2 calls onVideoClick and then
        // onNextVideo, and page 1 calls onVideoLongClick. Each call receives the stored videoInfo.
        when (position) {
            0 -> {
                (fragment as? VideoActionListener)?.run {
                    this.onVideoClick(videoInfo)
                }

                pageListener?.run {
                    onPreviousVideo(fragment)
                }
            }

            1 -> {
                (fragment as? VideoActionListener)?.run {
                    this.onVideoLongClick(videoInfo)
                }
            }

            2 -> {
                (fragment as? VideoActionListener)?.run {
                    this.onVideoClick(videoInfo)
                }

                pageListener?.run {
                    onNextVideo(fragment)
                }
            }
        }
        pageSelected = true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, @Px positionOffsetPixels: Int) {
    }

    fun setOnLoadNextVideoListener(listener: OnVideoPageListener) {
        pageListener = listener
    }


    /**
     * getCount is fixed at 3, so indexes 0 to 2 must all be added before the pager requests items.
     * Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages.
     */
    class VideoPagerAdapter(fm: androidx.fragment.app.FragmentManager) : androidx.fragment.app.FragmentStatePagerAdapter(fm) {

        private val fragments = ArrayList<androidx.fragment.app.Fragment>()

        fun addFragment(index: Int, fragment: androidx.fragment.app.Fragment) {
            fragments.add(index, fragment)
        }

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return 3
        }

        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    fun onVideoLoaded(success: Boolean, videoInfo: VideoInfo?) {
        // Success stores the new videoInfo for later page callbacks. Failure keeps the old one,
        // shows a toast and animates back to the middle page. The cast throws if the pager view is
        // not found.
        if (success) {
            this.videoInfo = videoInfo
            (getCachedView(R.id.vertical_view_pager) as VerticalViewPager)
                    .setCurrentItem(1, false)
        } else {
            ToastUtils.showToast(context?.applicationContext, "加载失败")
            (getCachedView(R.id.vertical_view_pager) as VerticalViewPager)
                    .setCurrentItem(1, true)
        }
    }

    fun setOnStudioViewPagerScrolledListener(listener: OnViewPagerScrollListener) {
    }


    interface OnViewPagerScrollListener

    interface OnVideoPageListener {
        fun onPreviousVideo(fragment: androidx.fragment.app.Fragment?)

        fun onNextVideo(fragment: androidx.fragment.app.Fragment?)
    }

    /**
     * A lookup that finds nothing stores null, and get then returns null again, so a missing id is
     * searched for afresh on every call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

}
