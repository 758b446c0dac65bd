// Stands in for the Aliyun OSS Android SDK's ClientConfiguration (not served): client settings.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {

    private int maxErrorRetry = 2;

    public static ClientConfiguration getDefaultConf() {
        return new ClientConfiguration();
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
