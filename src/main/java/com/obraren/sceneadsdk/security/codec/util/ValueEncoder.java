/*
 * Two inverse static helpers. NO_WRAP keeps the Base64 on one line with no breaks, and decode
 * throws IllegalArgumentException for text that isn't valid Base64.
 */
package com.obraren.sceneadsdk.security.codec.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Keeps stored secrets out of plain sight: Base64 of the UTF-8 text, and back.
 */
public class ValueEncoder {

    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
