/*
 * Plays a frame animation as the view's background, choosing one of two animation-list drawables
 * from the gif_color attribute, and starts or stops it as visibility changes.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.prirara.uilibrary.R

class LiveGifImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :
    ImageView(context, attrs) {

    private var animation: AnimationDrawable? = null
    /**
     * A value of 1 selects the white animation, and any other value, including the default 0,
     * selects the normal one.
     */
    private var gifColor = 0

    init {
        // Must run first so that gifColor is set before the drawable is chosen below.
        readAttributes(context, attrs)
        context?.apply {
            animation = when (gifColor) {
                1 -> ContextCompat.getDrawable(
                    this,
                    R.drawable.animation_list_live_gif_white
                ) as AnimationDrawable
                else -> ContextCompat.getDrawable(
                    this,
                    R.drawable.animation_list_live_gif
                ) as AnimationDrawable
            }
            // The animation is set as the background, so any image source set on this view draws
            // on top of it.
            background = animation
        }
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.apply {
            var typedArray = this.obtainStyledAttributes(attrs, R.styleable.LiveGifImageView)
            typedArray?.apply {
                gifColor = getInt(R.styleable.LiveGifImageView_gif_color, 0)
                recycle()
            }
        }
    }

    /**
     * Fires for changes to this view or an ancestor: VISIBLE starts the frames, INVISIBLE or GONE
     * stops them, and nothing happens while no animation was loaded.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            View.VISIBLE -> {
                animation?.start()
            }
            View.INVISIBLE, View.GONE -> {
                animation?.stop()
            }
        }
    }
}
