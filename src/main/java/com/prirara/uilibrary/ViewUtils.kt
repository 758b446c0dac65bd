package com.prirara.uilibrary

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * View helpers: compound drawables of a TextView and margins from dimension resources.
 */
object ViewUtils {

    /** Puts [drawable] at the start of the text (null removes it); the other compound drawables stay. */
    @JvmStatic
    fun setDrawableStart(textView: TextView, drawable: Drawable?) {
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val current = textView.compoundDrawablesRelative
        textView.setCompoundDrawablesRelative(drawable, current[1], current[2], current[3])
    }

    /** Puts the drawable resource [drawableRes] at the left of the text; null removes it. */
    @JvmStatic
    fun setDrawableLeft(textView: TextView, @DrawableRes drawableRes: Int?) {
        val drawable = drawableRes?.let { ContextCompat.getDrawable(textView.context, it) }
        val current = textView.compoundDrawables
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, current[1], current[2], current[3])
    }

    /** Icon at the left of a label, nothing else. */
    @JvmStatic
    fun setIcon(textView: TextView, @DrawableRes drawableRes: Int) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }

    /** Drawable at the right of the text (e.g. a status dot), nothing else. */
    @JvmStatic
    fun setRightDrawable(textView: TextView, @DrawableRes drawableRes: Int) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0)
    }

    /** Sets the top margin of [view] to the dimension [dimenRes]. */
    @JvmStatic
    fun setTopMargin(view: View, @DimenRes dimenRes: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = view.resources.getDimensionPixelSize(dimenRes)
        view.layoutParams = params
    }
}
