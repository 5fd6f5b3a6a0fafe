package com.melnoro.baseapp.common.util;

import java.util.regex.Pattern;

public class RegexUtil {

    private static final Pattern SPECIAL_CHAR = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]");

    /**
     * True when the text holds anything other than letters, digits and Chinese characters.
     */
    public static boolean isSpecialChar(String text) {
        return SPECIAL_CHAR.matcher(text).find();
    }
}
