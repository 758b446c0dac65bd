/*
 * Shows a bottom dialog that lists strings in a vertical RecyclerView. A BottomListBuilder
 * collects the items and the listener, and build hands the builder to the dialog. The init block
 * then wires the list, divider and cancel button onto the view the base constructor already
 * inflated. Items are pushed to the adapter when the dialog attaches to the window and cleared
 * when it detaches. A row tap reports its position to the builder's listener and then dismisses
 * the dialog.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.uilibrary.R

/**
 * description    : item list dialog
 */
class BottomListDialog(private val builder: BottomListBuilder) : BaseBottomDialog(builder.context), BaseQuickAdapter.OnItemClickListener {

    /**
     * This is initialized after the base constructor has inflated the content, so init can look up
     * views, but createContentView cannot reach this adapter.
     */
    private val adapter = BottomListAdapter()


    init {
        // The layout manager uses the application context and is set only when recycler_view
        // exists in the inflated layout.
        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
        }?.layoutManager = LinearLayoutManager(context.applicationContext)

        val decoration = DividerItemDecoration(builder.context, DividerItemDecoration.VERTICAL).apply {
            // The drawable is asserted non-null, so a missing custom_divider resource throws while
            // the dialog is being constructed.
            setDrawable(ContextCompat.getDrawable(builder.context, R.drawable.custom_divider)!!)
        }
        findViewById<RecyclerView>(R.id.recycler_view)?.addItemDecoration(decoration)

        findViewById<RecyclerView>(R.id.recycler_view)
                ?.adapter = adapter
        adapter.onItemClickListener = this

        // cancel() ends in dismiss, so the keyboard is hidden here too.
        findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener { cancel() }
    }

    class BottomListBuilder(val context: Context) {

        internal var listener: OnBottomListItemClickListener? = null

        /**
         * The builder starts with an empty list. setItems keeps the caller's list object rather
         * than copying it, so later edits to that list show on the next attach.
         */
        internal var items = ArrayList<String>()

        fun setItems(items: ArrayList<String>): BottomListBuilder {
            this.items = items
            return this
        }

        fun setListener(listener: OnBottomListItemClickListener): BottomListBuilder {
            this.listener = listener
            return this
        }

        fun build(): BottomListDialog {
            return BottomListDialog(this)
        }

    }

    override fun createContentView(context: Context): View {
        return View.inflate(getContext().applicationContext, R.layout.dialog_bottom_list, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Data is reloaded on every attach, so a dialog shown again displays builder.items as they
        // stand at that moment.
        adapter.setNewData(builder.items)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Passing null on detach drops the adapter's hold on the builder's list while the dialog
        // is not shown.
        adapter.setNewData(null)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        // The listener runs before dismiss. With no listener set, a tap only closes the dialog.
        builder.listener?.onItemClick(this, position)
        dismiss()
    }

    interface OnBottomListItemClickListener {
        fun onItemClick(dialog: BottomListDialog, position: Int)
    }

    class BottomListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_bottom_list, null) {
        /**
         * Each row binds only its title; a null item leaves the title blank.
         */
        override fun convert(helper: BaseViewHolder?, item: String?) {
            helper?.getView<TextView>(R.id.tv_item_title)
                    ?.apply {
                        text = item
                    }

        }
    }
}
