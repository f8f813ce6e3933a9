package com.velsano.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the app's own stored data. The same input always gives the same output, so encrypted
 * values can be compared in queries. An empty string stays empty.
 */
public class CryptoUtil {

    private static final String[] KEYS = {"com.velsano.atfield.store"};

    public static String getKey(int index) throws Exception {
        return KEYS[index];
    }

    public static String encrypt(String plain) throws Exception {
        if (plain == null || plain.length() == 0) {
            return plain;
        }
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted) throws Exception {
        if (encrypted == null || encrypted.length() == 0) {
            return encrypted;
        }
        byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        return new String(out, "UTF-8");
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(getKey(0).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return cipher;
    }
}
