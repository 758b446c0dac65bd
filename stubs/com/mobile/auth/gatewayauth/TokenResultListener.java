// Stands in for the Aliyun phone-number (one-key) login SDK's TokenResultListener (not served): the token answer as
// TokenRet JSON text.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
