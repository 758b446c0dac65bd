// Stands in for the Aliyun OSS Android SDK's PutObjectResult (not served): the upload's HTTP status and what the
// app server answered to OSS's upload callback.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

    private final int statusCode;
    private final String serverCallbackReturnBody;

    public PutObjectResult(int statusCode, String serverCallbackReturnBody) {
        this.statusCode = statusCode;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }
}
