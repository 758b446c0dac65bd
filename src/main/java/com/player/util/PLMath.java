package com.player.util;

import java.text.ParseException;

/** Number parsing of calibration and scene strings; a malformed number is a ParseException. */
public class PLMath {

    public static float string2Float(String value) throws ParseException {
        if (value == null) {
            throw new ParseException("null", 0);
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            throw new ParseException(value, 0);
        }
    }

    /** Parses an integer; a decimal value ("12.0") is accepted and truncated. */
    public static int string2Int(String value) throws ParseException {
        if (value == null) {
            throw new ParseException("null", 0);
        }
        String v = value.trim();
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                throw new ParseException(value, 0);
            }
        }
    }

    public static long string2Long(String value) throws ParseException {
        if (value == null) {
            throw new ParseException("null", 0);
        }
        String v = value.trim();
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                throw new ParseException(value, 0);
            }
        }
    }
}
