/*
 * Derives the key again on every call and returns the ciphertext as single-line Base64.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import com.obraren.sceneadsdk.adcore.core.AdConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what the SDK's server alone may read: AES with a key from the product id, which the server knows from
 * each request's header; Base64 of the result.
 */
public class AESUtils {

    public static String encrypt(String text) throws Exception {
        // The key is the first 16 bytes of the SHA-256 of the product id's UTF-8 text, so the
        // cipher is AES-128; a null id hashes the text "null".
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest(String.valueOf(AdConfig.getPrdId()).getBytes(StandardCharsets.UTF_8));
        // ECB with PKCS5 padding uses no IV, so equal texts give equal output.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
        // NO_WRAP keeps the result on one line.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
