// Stands in for the Aliyun OSS Android SDK's OSSCredentialProvider (not served): where the client gets credentials.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
