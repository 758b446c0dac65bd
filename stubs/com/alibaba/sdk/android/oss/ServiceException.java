// Stands in for the Aliyun OSS Android SDK's ServiceException (not served): an error answered by the OSS service.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    private final int statusCode;

    public ServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
