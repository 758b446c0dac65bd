/*
 * Holds one player option as category, key and value, always storing the value as text and
 * recording Long or String as its original type.
 */
package com.player.panoplayer;

import android.text.TextUtils;

public class OptionValue {
    public OptionValue(OptionType optionType, String key, long value) {
        this.optionType = optionType;
        this.key = key;
        // For example, 5000 is stored as "5000".
        this.value = String.valueOf(value);
        optionValueType = Long.class;
    }

    public OptionValue(OptionType optionType, String key, String value) {
        this.optionType = optionType;
        this.key = key;
        this.value = value;
        optionValueType = String.class;
    }

    /**
     * Valid only when category, key, type and value are all set and key and value are non-empty.
     */
    public boolean isValidate() {
        if (optionType == null) {
            return false;
        }

        if (key == null || TextUtils.isEmpty(key)) {
            return false;
        }

        if (optionValueType == null) {
            return false;
        }

        if (value == null || TextUtils.isEmpty(value)) {
            return false;
        }

        return true;
    }

    public OptionType optionType;

    public String key;

    public Class optionValueType;

    public String value;
}
