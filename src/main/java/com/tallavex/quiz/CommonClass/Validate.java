/*
 * isNull trims before checking for emptiness, so "  " counts as null; isNotNull is its exact
 * negation.
 */
package com.tallavex.quiz.CommonClass;

/**
 * Form field checks: a value is null when it is missing or only blanks.
 */
public class Validate {

    public static boolean isNull(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotNull(String value) {
        return !isNull(value);
    }
}
