/*
 * String API callback whose success and failure handlers both do nothing.
 */
package com.valvivio.video.activity

import app.api.ApiCallback

class StringCallback internal constructor() : ApiCallback<String>() {

    override fun onSuccess(status: String?) {

    }

    override fun onFailure(s: String?) {

    }
}
