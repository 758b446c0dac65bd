// Stands in for the Aliyun OSS Android SDK's OSSFederationToken (not served): an STS key pair, token and expiry.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSFederationToken {

    private final String tempAk;
    private final String tempSk;
    private final String securityToken;
    /** Expiry as the STS service writes it (ISO 8601, e.g. 2019-10-15T08:00:00Z). */
    private final String expiration;

    public OSSFederationToken(String tempAk, String tempSk, String securityToken, String expiration) {
        this.tempAk = tempAk;
        this.tempSk = tempSk;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    public String getTempAK() {
        return tempAk;
    }

    public String getTempSK() {
        return tempSk;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}
