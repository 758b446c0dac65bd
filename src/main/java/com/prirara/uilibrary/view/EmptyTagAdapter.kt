/*
 * Adapter over the given labels that builds no tag views, because getView returns null for every
 * position.
 */
package com.prirara.uilibrary.view

import android.view.View
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class EmptyTagAdapter(labels: List<String>) : TagAdapter<String>(labels) {
    override fun getView(parent: FlowLayout?, position: Int, o: String?): View? {
        return null
    }
}
