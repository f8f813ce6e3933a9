package com.velsano.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Hashes the text with MD5 and encodes the digest
     *
     */
    public static String md5(String text) {
        // Returns null if hashing fails, including when text is null.
        String result = null;
        try {
            MessageDigest md5digest = MessageDigest.getInstance("MD5");
            byte[] input = text.getBytes("utf-8");
            byte[] md5bytes = md5digest.digest(input);
            result = ByteHexEncoder.encode(md5bytes);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the MD5 digest of the input as a hex string without leading zeros
     *
     */
    public static String md5Hex(String input) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes(Charset.forName("UTF-8")));
            BigInteger i = new BigInteger(1, md.digest());
            // Radix 16 gives lowercase hex.
            result = i.toString(16);
        } catch (Exception e) {
        }
        return result;
    }
}
