/*
 * Toolbar built from the view_toolbar layout and configured through the MagicToolBar styleable
 * attributes. The constructor reads the attributes into fields first, then inflates the layout and
 * applies them: the left icon, the title, and either a right icon or right text. Click listeners
 * and the title can be changed later through the public setters.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirara.uilibrary.R

class MagicToolBar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Filled in by initView from the inflated layout.
     */
    private var leftIconButton: ImageButton? = null
    private var titleView: TextView? = null
    lateinit var rightTextView: TextView
        private set
    private var rightIconButton: ImageButton? = null
    private var leftIcon: Drawable? = null
    /**
     * Defaults to black when the attribute is absent.
     */
    private var titleTextColor = Color.BLACK
    private var titleText: String? = null
    private var rightIcon: Drawable? = null
    private var rightTextColor = Color.BLACK
    private var rightText: String? = null

    init {
        initView(context, attrs)
    }

    /**
     * Must run before initView applies the fields. The TypedArray is recycled at the end, so it is
     * not usable afterwards.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.MagicToolBar,
        )
        leftIcon = typedArray.getDrawable(R.styleable.MagicToolBar_toolbar_left_icon)
        titleText = typedArray.getString(R.styleable.MagicToolBar_toolbar_title_text)
        titleTextColor =
            typedArray.getColor(R.styleable.MagicToolBar_toolbar_title_text_color, Color.BLACK)
        rightIcon = typedArray.getDrawable(R.styleable.MagicToolBar_toolbar_right_icon)
        rightText = typedArray.getString(R.styleable.MagicToolBar_toolbar_right_text)
        rightTextColor =
            typedArray.getColor(R.styleable.MagicToolBar_toolbar_right_text_color, Color.BLACK)
        typedArray?.recycle()
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        readAttributes(context, attrs)
        // Inflating with attachToRoot true adds the layout's views as children of this toolbar, so
        // the later findViewById calls resolve against it.
        val view = LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true)
        leftIconButton = view.findViewById(R.id.ib_toolbar_left_icon)
        titleView = view.findViewById(R.id.tv_toolbar_title)
        rightIconButton = view.findViewById(R.id.ib_toolbar_right_icon)
        rightTextView = view.findViewById(R.id.tv_toolbar_right_text)
        // Visibility is changed only when an icon was supplied; otherwise the layout's own default
        // visibility stays.
        leftIcon?.let {
            leftIconButton?.visibility = View.VISIBLE
            leftIconButton?.setImageDrawable(it)
        }
        // The title is always made visible once its view exists, even when titleText is null.
        titleView?.let {
            titleView?.visibility = View.VISIBLE
            titleView?.text = titleText
            titleView?.setTextColor(titleTextColor)
        }
        rightIcon?.let {
            rightIconButton?.visibility = View.VISIBLE
            rightIconButton?.setImageDrawable(it)
            rightTextView?.visibility = View.GONE
        }
        // Runs after the icon block, so when both a right icon and right text are set, the text is
        // shown and the icon is hidden.
        rightText?.let {
            rightTextView?.visibility = View.VISIBLE
            rightTextView?.text = rightText
            rightTextView?.setTextColor(rightTextColor)
            rightIconButton?.visibility = View.GONE
        }
    }

    /**
     * Each getter looks the child up again on every access rather than reading the cached field.
     */
    val leftImageView: ImageButton
        get() = findViewById(R.id.ib_toolbar_left_icon)

    val rightImageView: ImageButton
        get() = findViewById(R.id.ib_toolbar_right_icon)

    val titleTextView: TextView
        get() = findViewById(R.id.tv_toolbar_title)

    fun setOnLeftIconClickListener(listener: OnClickListener?) {
        leftIconButton?.setOnClickListener(listener)
    }

    fun setOnRightIconClickListener(listener: OnClickListener?) {
        rightIconButton?.setOnClickListener(listener)
    }

    /**
     * Reaching the listener setters before initView finishes would throw for the lateinit
     * rightTextView; the init block prevents that.
     */
    fun setOnRightTextClickListener(listener: OnClickListener?) {
        rightTextView?.setOnClickListener(listener)
    }

    /**
     * Reads and writes the displayed text, not the titleText attribute value.
     */
    var title: String?
        get() = titleView?.text?.toString()
        set(value) {
            titleView?.text = value
        }
}
