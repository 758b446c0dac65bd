package com.mobile.auth.gatewayauth;

/** Test-only: the one-key login stand-in can run and grants the next token request (the app's code can't reach this). */
public final class OneKeyLoginGrant {
    private OneKeyLoginGrant() {
    }

    /** The token the operator hands out; the backend stand-in reads it as the phone number. */
    public static void grantNextToken(String token) {
        PhoneNumberAuthHelper.grantedToken = token;
    }
}
