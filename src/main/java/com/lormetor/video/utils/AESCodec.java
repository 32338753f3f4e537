/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. Each call decodes a Base64 key, wraps it in a SecretKeySpec and builds a new
 * Cipher, so calls share no state. The one-argument overloads pass a built-in key string to the
 * two-argument ones.
 */
package com.lormetor.video.utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESCodec {

    /**
     * The length of the byte array sets the AES key size, and Cipher.init rejects any length other
     * than 16, 24 or 32 bytes with InvalidKeyException.
     */
    public static Key createSecretKey(final byte[] encoded) {
        Key secretKey = new SecretKeySpec(encoded, "AES");
        return secretKey;
    }

    public static String encrypt(String text) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        String base64Key = "BASE64_AES_KEY_PLACEHOLDER";
        return encrypt(text, base64Key);
    }

    public static String encrypt(String text, String base64Key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
        Key secretKey = createSecretKey(keyBytes);
        Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aesCipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // getBytes uses the platform default charset, and decrypt rebuilds the string with the
        // same default, so a round trip relies on both sides sharing it.
        byte[] encryptedTextBytes = aesCipher.doFinal(text.getBytes());
        // Base64.DEFAULT wraps long output with line breaks and adds a trailing newline; decoding
        // with DEFAULT accepts them.
        return Base64.encodeToString(encryptedTextBytes, Base64.DEFAULT);
    }

    public static String decrypt(String encryptedText) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        String base64Key = "BASE64_AES_KEY_PLACEHOLDER";
        return decrypt(encryptedText, base64Key);
    }

    public static String decrypt(String encryptedText, String base64Key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
        Key secretKey = createSecretKey(keyBytes);
        Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Decryption runs the encrypt steps in reverse: Base64-decode, doFinal, then build a
        // string. A wrong key or altered data usually fails the padding check with
        // BadPaddingException.
        aesCipher.init(Cipher.DECRYPT_MODE, secretKey);
        // Decode base64 to get bytes
        byte[] dec = Base64.decode(encryptedText, Base64.DEFAULT);
        // Decrypt
        byte[] utf8 = aesCipher.doFinal(dec);
        return new String(utf8);
    }
}
