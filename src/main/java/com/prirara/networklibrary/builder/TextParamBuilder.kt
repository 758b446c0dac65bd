/*
 * Wraps a single text parameter, which is left out when null.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class TextParamBuilder(context: Context) : BaseBuilder(context) {
    fun setText(text: String?): TextParamBuilder {
        text?.let { paramMap.put("text", it) }
        return this
    }
}
