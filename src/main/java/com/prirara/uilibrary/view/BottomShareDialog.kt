/*
 * Shows a bottom dialog with share targets laid out in a three-column grid. BottomShareBuilder
 * accumulates TitleItem entries and a listener, and build passes the builder to the dialog. The
 * init block attaches the adapter to the recycler_view inflated by the base constructor. Items
 * reach the adapter on window attach and are cleared on detach. Tapping a cell reports its
 * position to the listener and then dismisses the dialog.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.uilibrary.R
import com.prirara.uilibrary.TitleItem

/**
 * Bottom dialog showing the share targets in a three-column grid.
 */
class BottomShareDialog(private val builder: BottomShareBuilder) : BaseBottomDialog(builder.context), BaseQuickAdapter.OnItemClickListener {



    private val adapter = BottomShareAdapter()

    init {
        // If recycler_view is missing from the layout, no adapter is attached and this dialog is
        // never registered as the click listener.
        findViewById<RecyclerView>(R.id.recycler_view)?.let {
            it.setHasFixedSize(true)
            it.layoutManager = GridLayoutManager(builder.context.applicationContext, 3)
            it.adapter = adapter
            adapter.onItemClickListener = this
        }
    }

    class BottomShareBuilder(val context: Context) {

        internal var items = ArrayList<TitleItem>()
        internal var listener: OnBottomShareItemClickListener? = null

        /**
         * Items are appended, so the order of addItem calls is the grid order. For example, three
         * calls fill the first row left to right.
         */
        fun addItem(item: TitleItem): BottomShareBuilder {
            items.add(item)
            return this
        }

        fun setListener(listener: OnBottomShareItemClickListener): BottomShareBuilder {
            this.listener = listener
            return this
        }

        fun build(): BottomShareDialog {
            return BottomShareDialog(this)
        }

    }

    override fun createContentView(context: Context): View {
        return View.inflate(getContext().applicationContext, R.layout.dialog_bottom_share, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Setting the data on each attach means items added to the builder after build() still
        // appear the next time the dialog is shown.
        adapter.setNewData(builder.items)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter.setNewData(null)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        // The position is the adapter index, which matches the order in builder.items. Dismissal
        // follows the callback.
        builder.listener?.onShareItemClick(this, position)
        dismiss()
    }

    interface OnBottomShareItemClickListener {
        fun onShareItemClick(dialog: BottomShareDialog, position: Int)
    }

    class BottomShareAdapter : BaseQuickAdapter<TitleItem, BaseViewHolder>(R.layout.item_dialog_share_list, null) {
        override fun convert(helper: BaseViewHolder?, item: TitleItem?) {
            // The icon is set only when code is non-null, while the title is always assigned, even
            // when it is null.
            item?.code?.let { icon ->
                helper?.getView<ImageView>(R.id.iv_icon)
                        ?.setImageResource(icon)
            }
            helper?.getView<TextView>(R.id.iv_title)
                    ?.text = item?.title
        }
    }
}
