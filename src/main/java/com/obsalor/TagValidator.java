/*
 * Accepts a tag only if it is non-null and every one of its characters is in the allowed set.
 */
package com.obsalor;

import java.util.regex.Pattern;

/**
 * Checks a push tag: letters, digits, Chinese characters and _!@#$&*+=.|
 */
public class TagValidator {
    /**
     * The anchors and + require the whole string to match with at least one character, so an empty
     * string fails.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean validate(String tag) {
        return tag != null && TAG_PATTERN.matcher(tag).matches();
    }
}
