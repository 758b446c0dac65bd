/*
 * Builds device parameters: the platform key is fixed at construction, and the version fields are
 * added through chained setters only when non-null.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class DeviceParamBuilder(context: Context) : BaseBuilder(context) {
    init {
        paramMap.put("device", "android")
    }

    fun setVersionCode(versionCode: String?): DeviceParamBuilder {
        versionCode?.let { paramMap.put("versioncode", it) }
        return this
    }

    fun setVersion(version: String?): DeviceParamBuilder {
        version?.let { paramMap.put("version", it) }
        return this
    }
}
