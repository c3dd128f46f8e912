/*
 * Static helpers that pair Base64 encoding and decoding over UTF-8, and compute a hex MD5 over a
 * header's JSON text.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The encoding of the SDK's server protocol: bodies travel as Base64 of their UTF-8 text, and the request header
 * is signed with the MD5 of its JSON text.
 */
public class EncodeUtils {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        // The inverse of encode; Base64.decode throws IllegalArgumentException on bad input.
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * The signature depends on the key order that JSONObject.toString produces, so the sender and
     * the server must serialise the header identically.
     */
    public static String sign(JSONObject header) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(header.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two lowercase digits and prints a negative byte as its
                // unsigned value, so -1 becomes ff; 16 bytes give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
