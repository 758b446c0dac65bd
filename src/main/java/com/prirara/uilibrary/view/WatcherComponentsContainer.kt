/*
 * Shows a two-page ViewPager inside this RelativeLayout: the constructor reads the
 * components_layout attribute, builds a fragment adapter from the hosting FragmentActivity's
 * fragment manager, and inflates the pager layout with that adapter attached. Page 0 inflates the
 * given layout through ComponentsFragment, which keeps the resource id in its arguments, and page
 * 1 is always an empty Fragment. The value -1 stands for "no layout" throughout.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.prirara.uilibrary.R

/**
 * Pager whose first page inflates the layout given by the components_layout attribute.
 */
class WatcherComponentsContainer : RelativeLayout {

    private var pagerAdapter: ComponentsPagerAdapter? = null
    private var componentsLayout: Int = 0

    /**
     * The attributes are read first because the adapter needs the layout id. When the context is
     * not a FragmentActivity, no adapter is made and the pager gets a null adapter.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        readAttributes(context, attrs)
        (context as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.let {
            pagerAdapter = ComponentsPagerAdapter(it, componentsLayout)
        }

        LayoutInflater.from(context).inflate(R.layout.view_watcher_components_container, this, true)
                .findViewById<ViewPager>(R.id.view_pager)?.adapter = pagerAdapter
        // The adapter keeps its own copy of the id from construction, so this reset does not
        // change what page 0 shows.
        componentsLayout = -1
    }

    class ComponentsPagerAdapter(fm: androidx.fragment.app.FragmentManager, private val layoutResId : Int) : androidx.fragment.app.FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return if (0 == position) {
                // When the id is -1 (attribute absent or context null), page 0 becomes a blank
                // Fragment instead of inflating resource -1.
                if (-1 == layoutResId) androidx.fragment.app.Fragment() else ComponentsFragment(layoutResId)
            } else androidx.fragment.app.Fragment()
        }

        override fun getCount(): Int {
            return 2
        }
    }

    class ComponentsFragment() : androidx.fragment.app.Fragment() {

        // the layout goes in the arguments, which a restored fragment gets back
        constructor(layoutRes: Int) : this() {
            arguments = Bundle().apply { putInt("layout_res", layoutRes) }
        }

        /**
         * requireArguments throws if the fragment was built with the no-argument constructor and
         * never given arguments.
         */
        private val layoutRes: Int get() = requireArguments().getInt("layout_res")

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(layoutRes, container, false)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        val array = context?.obtainStyledAttributes(attrs, R.styleable.WatcherComponentsContainer)
        // A null context gives a null array, and the elvis then falls back to -1 as well.
        componentsLayout = array?.getResourceId(R.styleable.WatcherComponentsContainer_components_layout, -1) ?: -1

        val message = "mComponentsLayout = $componentsLayout"

        // Recycle only after reading, since the typed array must not be used afterwards.
        array?.recycle()
    }
}
