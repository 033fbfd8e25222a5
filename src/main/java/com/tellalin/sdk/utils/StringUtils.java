package com.tellalin.sdk.utils;

public class StringUtils {

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
