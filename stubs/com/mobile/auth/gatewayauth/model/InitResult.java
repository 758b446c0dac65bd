// Stands in for the Aliyun phone-number login SDK's InitResult (not served): whether this device can do one-key
// login (a SIM on 4G mobile data with an operator gateway).
package com.mobile.auth.gatewayauth.model;

public class InitResult {

    private final boolean can4GAuth;

    public InitResult(boolean can4GAuth) {
        this.can4GAuth = can4GAuth;
    }

    public boolean isCan4GAuth() {
        return can4GAuth;
    }
}
