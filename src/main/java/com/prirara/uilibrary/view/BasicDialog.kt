/*
 * A centred two-button dialog configured through its nested Builder. The builder collects the
 * title, button labels and click callbacks, and build creates the dialog. Init then inflates the
 * layout and copies those values in. Each button calls its callback with the dialog and the side
 * pressed, then dismisses. Touches outside the dialog do not cancel it.
 */
package com.prirara.uilibrary.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.TextView
import com.prirara.uilibrary.R

class BasicDialog(val builder: Builder) : Dialog(builder.context, R.style.MagicDialog) {

    init {
        // Builder values are read only here, so changing the builder after build does not affect
        // the dialog.
        initViews(context)
        applyWindowLayout()

        setCanceledOnTouchOutside(false)
    }

    private fun applyWindowLayout() {
        window?.apply {
            attributes = attributes.apply {
                // Wrap-content sizes the window to the layout rather than to the theme's width.
                width = WRAP_CONTENT
                height = WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
    }

    private fun initViews(context: Context) {
        setContentView(View.inflate(context, R.layout.dialog_basic, null))

        findViewById<TextView>(R.id.tv_title).text = builder.title

        findViewById<Button>(R.id.btn_left).text = builder.leftText
        findViewById<Button>(R.id.btn_right).text = builder.rightText

        findViewById<Button>(R.id.btn_left).setOnClickListener {
            // The callback runs before dismiss, so it still gets a live dialog. With no callback,
            // the button only closes the dialog.
            builder.leftListener?.invoke(this@BasicDialog, ClickButton.LEFT_BUTTON)

            dismiss()
        }
        findViewById<Button>(R.id.btn_right).setOnClickListener {
            builder.rightListener?.invoke(this@BasicDialog, ClickButton.RIGHT_BUTTON)

            dismiss()
        }
    }

    class Builder(val context: Context) {

        var title: String? = null
            private set

        /**
         * Button labels are always set from these defaults or the given text, so a button without
         * a listener still shows and still closes the dialog.
         */
        var leftText: String = "取消"
            private set
        var rightText: String = "确定"
            private set

        var leftListener: ((dialog: BasicDialog, clickButton: ClickButton) -> Unit)? = null
            private set

        var rightListener: ((dialog: BasicDialog, clickButton: ClickButton) -> Unit)? = null
            private set

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setLeftButton(
            text: String,
            listener: (dialog: BasicDialog, clickButton: ClickButton) -> Unit
        ): Builder {
            this.leftText = text
            this.leftListener = listener
            return this
        }

        fun setRightButton(
            text: String,
            listener: (dialog: BasicDialog, clickButton: ClickButton) -> Unit
        ): Builder {
            this.rightText = text
            this.rightListener = listener
            return this
        }

        /**
         * This resets the label to the default text, overwriting any text given earlier to
         * setLeftButton. setRightListener does the same for the right button.
         */
        fun setLeftListener(listener: (dialog: BasicDialog, clickButton: ClickButton) -> Unit): Builder {
            return setLeftButton("取消", listener)
        }

        fun setRightListener(listener: (dialog: BasicDialog, clickButton: ClickButton) -> Unit): Builder {
            return setRightButton("确定", listener)
        }

        fun build(): BasicDialog {
            return BasicDialog(this)
        }
    }

    enum class ClickButton {
        LEFT_BUTTON, RIGHT_BUTTON;
    }
}
