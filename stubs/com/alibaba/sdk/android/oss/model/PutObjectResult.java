// Stands in for the Aliyun OSS Android SDK's PutObjectResult (not served): the upload's HTTP status and what the
// app server answered to OSS's upload callback.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

    private int statusCode;
    private String serverCallbackReturnBody;

    public int getStatusCode() {
        return statusCode;
    }

    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }
}
