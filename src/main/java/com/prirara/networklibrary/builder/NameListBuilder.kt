/*
 * Builds parameters carrying the session id and a comma-joined list of names.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class NameListBuilder(context: Context) : BaseBuilder(context) {

    init {
        paramMap["sessionid"] = session.sessionId ?: ""
    }

    fun setNameList(nameList: ArrayList<String>?): NameListBuilder {
        val stringBuilder = StringBuilder()
        var size = 0
        nameList?.let { size = it.size }
        nameList?.let {
            for ((index, value) in it.withIndex()) {
                stringBuilder.append(value)
                // A comma follows every element but the last, so ["a","b","c"] gives "a,b,c".
                if (size - 1 > index) {
                    stringBuilder.append(",")
                }
            }
        }
        val nameListString = stringBuilder.toString()
        // A null or empty list, or one whose single element is empty, is sent as the literal
        // string "null".
        paramMap["namelist"] = if (nameListString.isEmpty()) "null" else nameListString
        return this
    }
}
