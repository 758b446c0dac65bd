package com.prirara.pushlibrary.bean

/**
 * A push notification's extras (JSON, read with Gson): what the notification shows and where a click leads.
 */
class PushInfo {
    var title: String? = null
    var description: String? = null
    var custom_content: CustomContent? = null

    class CustomContent {
        /** Route opened on click, e.g. "oupai://live/watch?..." or "oupai://solo/start?...". */
        var path: String? = null
    }
}
