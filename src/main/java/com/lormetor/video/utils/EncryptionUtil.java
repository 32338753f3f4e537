package com.lormetor.video.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key of any length: the AES key is the MD5 of the key string. Used for the stored
 * account and for signing rewarded-video reports.
 */
public final class EncryptionUtil {

    private static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";

    private static final String KEY_PREFIX = "ENCRYPTION_KEY_PREFIX_PLACEHOLDER";

    public static String getKey() {
        return KEY;
    }

    public static String getKeyPrefix() {
        return KEY_PREFIX;
    }

    /**
     * Base64 (no wrap) of the AES/ECB/PKCS5 cipher text of the UTF-8 text; null on failure.
     */
    public static String encrypt(String text, String key) {
        try {
            byte[] data = createCipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The reverse of encrypt; null when the text was not made with the same key.
     */
    public static String decrypt(String encrypted, String key) {
        try {
            byte[] data = createCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher createCipher(int mode, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}
