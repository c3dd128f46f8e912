/*
 * Formats epoch-millisecond timestamps as text, keeping one SimpleDateFormat per pattern and per
 * thread. formatTime uses ALT_PATTERN when the pattern is null or empty, and asks the synchronized
 * getDateFormat for the calling thread's formatter. It returns an empty string when no formatter
 * can be built or formatting throws. The shared pattern-to-ThreadLocal map is only touched under
 * the class lock, and each ThreadLocal keeps a formatter on one thread because SimpleDateFormat is
 * not thread-safe.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import strings.decode.util.StringDecoder;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatUtil {

    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();
    public final static String DEFAULT_PATTERN = StringDecoder.decode("");
    public final static String ALT_PATTERN = StringDecoder.decode("");

    public static String formatTime(final long time, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = ALT_PATTERN;
        }
        final SimpleDateFormat simpleFormat = getDateFormat(pattern, Locale.getDefault());
        if (simpleFormat == null) {
            return "";
        }

        try {
            // The long is boxed, and DateFormat.format(Object) reads a Number as milliseconds
            // since the epoch.
            return simpleFormat.format(time);
        } catch (final IllegalArgumentException ingore) {
        }

        return "";
    }

    private synchronized static SimpleDateFormat getDateFormat(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> format = formatCache.get(pattern);
        if (format == null) {
            format = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat simpleDateFormat = null;
                    try {
                        if (locale == null) {
                            simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                        } else {
                            simpleDateFormat = new SimpleDateFormat(pattern, locale);
                        }
                    } catch (Exception e) {
                    }
                    return simpleDateFormat;
                }
            };

            // Caches the ThreadLocal only if it built a formatter, so a pattern the constructor
            // rejects is never cached and gives null on every call. The locale captured here stays
            // with the pattern for all later callers.
            if (format.get() != null) {
                formatCache.put(pattern, format);
            }
        }
        return format.get();
    }
}
