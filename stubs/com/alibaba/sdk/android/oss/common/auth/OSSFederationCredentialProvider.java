// Stands in for the Aliyun OSS Android SDK's OSSFederationCredentialProvider (not served): credentials from an STS
// token that the app fetches itself.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {

    public abstract OSSFederationToken getFederationToken();
}
