/*
 * Checks that RSAUtil.encryptDataByPublicKey handles JSON text too long for one RSA block. It
 * decrypts the Base64 result block by block with the matching private key and compares the output
 * with the original text.
 */
package com.dalrevex.cn;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.dalrevex.cn.Util.RSAUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilTest {

    @Test
    public void jsonLongerThanOneBlockComesBackWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // With a 4096-bit key each cipher block is 512 bytes, and PKCS#1 padding leaves room for
        // at most 501 plain bytes per block.
        generator.initialize(4096);
        KeyPair pair = generator.generateKeyPair();
        StringBuilder json = new StringBuilder("{\"timestamp\":1765512000,\"items\":[");
        for (int i = 0; i < 60; i++) {
            // Sixty items, each name carrying 6 UTF-8 bytes of non-ASCII text, add up to about
            // 2,190 bytes, which spans several blocks.
            json.append("{\"name\":\"商品").append(i).append("\",\"price\":\"12.50\"},");
        }
        json.append("{}]}");
        byte[] plain = json.toString().getBytes(StandardCharsets.UTF_8);
        PublicKey publicKey = RSAUtil.keyStrToPublicKey(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT));

        byte[] cipherText = Base64.decode(RSAUtil.encryptDataByPublicKey(plain, publicKey), Base64.DEFAULT);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each 512-byte slice is decrypted on its own, which only works if the cipher text is a
        // whole number of such blocks.
        for (int offset = 0; offset < cipherText.length; offset += 512) {
            out.write(cipher.doFinal(cipherText, offset, 512));
        }
        assertEquals(json.toString(), new String(out.toByteArray(), StandardCharsets.UTF_8));
    }
}
