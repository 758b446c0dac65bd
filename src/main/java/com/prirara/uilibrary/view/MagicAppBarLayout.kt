/*
 * Provides an AppBarLayout that skips drawable-state updates in the layout editor's edit mode and
 * passes them to the superclass only at runtime.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

class MagicAppBarLayout(
    context: Context,
    attrs: AttributeSet?
) : AppBarLayout(context, attrs) {

    override fun drawableStateChanged() {
        if(isInEditMode) {
            return
        }
        super.drawableStateChanged()
    }

}
