/*
 * Formats the current moment as a fourteen-digit timestamp. Locale.US keeps the digits ASCII
 * whatever the device language.
 */
package com.tallavex.quiz.CommonClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * The current date and time run together, e.g. 20260801143005, for unique file names.
     */
    public static String getCurrentDateTimeMix() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
