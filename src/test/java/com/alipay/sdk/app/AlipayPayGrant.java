package com.alipay.sdk.app;

/** Test-only: the Alipay stand-in pays the next order it is given (the app's code cannot reach this). */
public final class AlipayPayGrant {
    private AlipayPayGrant() {
    }

    public static void grantNextPayment() {
        PayTask.grantedPayment = true;
    }
}
