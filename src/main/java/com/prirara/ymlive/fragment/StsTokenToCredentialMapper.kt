/*
 * An RxJava Function step that turns an STSToken from the network layer into an OSS federation
 * credential provider, so an upload chain can hand the token's key, secret, security token and
 * expiration to the OSS client.
 */
package com.prirara.ymlive.fragment

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.prirara.networklibrary.response.STSToken
import io.reactivex.functions.Function

internal class StsTokenToCredentialMapper : Function<STSToken, OSSFederationCredentialProvider> {

    // Wraps the STS token in a credential provider for the OSS client
    override fun apply(stsToken: STSToken): OSSFederationCredentialProvider {
        return object : OSSFederationCredentialProvider() {
            /**
             * Reads the captured STSToken's fields on each call, so a new token is built each time
             * but no fresh STS token is requested here.
             */
            override fun getFederationToken(): OSSFederationToken {
                return OSSFederationToken(
                        stsToken.AccessKeyId,
                        stsToken.AccessKeySecret,
                        stsToken.SecurityToken,
                        stsToken.Expiration
                )
            }
        }
    }
}
