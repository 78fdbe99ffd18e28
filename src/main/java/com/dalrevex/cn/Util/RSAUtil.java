package com.dalrevex.cn.Util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of request data under the server's public key.
 */
public class RSAUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block.
     */
    private static final int PADDING_BYTES = 11;

    /**
     * Turns a Base64 X.509 key text into a public key.
     */
    public static PublicKey keyStrToPublicKey(String publicKeyStr) {
        try {
            // DEFAULT decoding accepts line breaks inside the key text.
            byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null for any bad key text, and callers must check for it.
            return null;
        }
    }

    /**
     * Encrypts block by block, as long data does not fit one RSA block, and returns the joined
     * cipher blocks as Base64 text.
     */
    public static String encryptDataByPublicKey(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // For example, a 2048-bit key gives 256 - 11 = 245 bytes per block. 500 bytes of data
            // split into 245, 245 and 10, and become three 256-byte cipher blocks (768 bytes).
            int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - PADDING_BYTES;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += blockSize) {
                out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
            }
            // NO_WRAP keeps the result on one line.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on any failure, including a key that is null or not an RSAPublicKey.
            return null;
        }
    }
}
