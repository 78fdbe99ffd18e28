/*
 * Computes MD5 digests and renders them as lowercase hex. The String overloads encode to bytes and
 * delegate to the byte[] overload, which hashes and hands off to toHexString; failures return
 * null. craeteMD5Digest and getMD5 let a caller feed data in steps before reading the hex.
 */
package com.dalrevex.cn.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * md5 to Hex string, using the platform default charset
     *
     * @param value
     * @return
     */
    public static final String MD5(String value) {
        return MD5(value, null);
    }

    /**
     * md5 to Hex string
     *
     * @param value
     * @param charsetName
     * @return
     */
    public static final String MD5(String value, String charsetName) {
        byte[] data = null;
        // A null charsetName uses the platform default charset; an unknown charset name returns
        // null.
        if (charsetName == null) {
            data = value.getBytes();
        } else {
            try {
                data = value.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return MD5(data);
    }

    public static final String MD5(byte[] data) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            md.update(data);
            return toHexString(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static final String toHexString(byte[] b) {
        // Null or empty input returns null, not an empty string.
        if (b == null || b.length == 0)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking makes the byte 0-255 and values below 16 get a leading zero, so every byte
            // gives two digits: -1 becomes "ff", 5 becomes "05", and an MD5 digest becomes 32
            // chars.
            int v = b[i] & 0xFF;
            if (v < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    public static final MessageDigest craeteMD5Digest()
            throws NoSuchAlgorithmException {
        return java.security.MessageDigest.getInstance("MD5");
    }

    public static final String getMD5(MessageDigest md) {
        return toHexString(md.digest());
    }

    /**
     * 两次MD5
     *
     * @return String
     */
    public static final String doubleMD5(String pwd) {

        // The second hash is taken over the 32-char hex text of the first hash, encoded with the
        // default charset, not over the raw digest bytes.
        return MD5(MD5(pwd));
    }

}
