/*
 * Lists the SMS purposes, each paired with the one-digit string code that getType returns.
 */
package com.prirara.networklibrary.enums;

public enum  SMSType {
    REGISTER("0"),
    FORGET_PASSWORD("1"),
    BIND("2");


   private final String type;

    SMSType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
