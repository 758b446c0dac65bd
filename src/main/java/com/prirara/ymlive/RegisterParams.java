/*
 * Holds the inputs gathered for a phone-number registration: nickname, avatar URL, birthday,
 * invite and SMS codes, country code, password, phone number and sex. Every field starts as null
 * and changes only through its setter, so any part of the code holding a reference can fill it in
 * step by step. No setter checks or combines values. Implementing Serializable lets the whole
 * object be written and read back through Java serialization as one unit.
 */
package com.prirara.ymlive;

import com.prirara.networklibrary.builder.RegisterByPhoneParamBuilder;

import java.io.Serializable;

public final class RegisterParams implements Serializable {
    private String                                nikename;
    private String                                logourl;
    /**
     * Year, month and day are separate boxed Integers, so each can be null on its own, and nothing
     * checks that the three form a real date.
     */
    private Integer                               birthdayYear;
    private Integer                               birthdayMonth;
    private Integer                               birthdayDay;
    private String                                inviteCode;
    private String                                smsCode;
    private String                                countryCode;
    private String                                password;
    private String                                phoneNumber;
    /**
     * Kept as the builder's own nested Gender type rather than a string or number.
     */
    private RegisterByPhoneParamBuilder.Gender sex;

    public final Integer getBirthdayDay() {
        return birthdayDay;
    }

    public final Integer getBirthdayMonth() {
        return birthdayMonth;
    }

    public final Integer getBirthdayYear() {
        return birthdayYear;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public final String getInviteCode() {
        return inviteCode;
    }

    public final String getLogourl() {
        return logourl;
    }

    public final String getNikename() {
        return nikename;
    }

    public final String getPassword() {
        return password;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final RegisterByPhoneParamBuilder.Gender getSex() {
        return sex;
    }

    public final String getSmsCode() {
        return smsCode;
    }

    /**
     * Like every setter here, it stores the argument unchanged, so passing null clears the field.
     */
    public final void setBirthdayDay(Integer num) {
        birthdayDay = num;
    }

    public final void setBirthdayMonth(Integer num) {
        birthdayMonth = num;
    }

    public final void setBirthdayYear(Integer num) {
        birthdayYear = num;
    }

    public final void setCountryCode(String str) {
        countryCode = str;
    }

    public final void setInviteCode(String str) {
        inviteCode = str;
    }

    public final void setLogourl(String str) {
        logourl = str;
    }

    public final void setNikename(String str) {
        nikename = str;
    }

    public final void setPassword(String str) {
        password = str;
    }

    public final void setPhoneNumber(String str) {
        phoneNumber = str;
    }

    public final void setSex(RegisterByPhoneParamBuilder.Gender gender) {
        sex = gender;
    }

    public final void setSmsCode(String str) {
        smsCode = str;
    }
}
