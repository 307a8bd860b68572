/*
 * Static RSA helpers using PKCS#1 padding. They build a public key from X.509-encoded bytes,
 * decrypt bytes with that key, and decrypt a Base64 string with a key kept as a Base64 constant.
 */
package com.baidu.searchbox.video.download;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtil {

    private static String algorithm = "RSA";

    // RSA/ECB/PKCS1Padding
    public static byte[] decrypt(byte[] content, PublicKey key) {
        // Any failure, such as a wrong key, bad padding or oversized input, is printed and
        // returned as null instead of being thrown.
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the DER bytes of an X.509 public key structure; malformed bytes throw
     * InvalidKeySpecException to the caller.
     */
    public static PublicKey generatePublicKey(byte[] key) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(key);
        KeyFactory keyFactory
                = KeyFactory.getInstance(algorithm);
        PublicKey publicKey = keyFactory.generatePublic(pubKeySpec);

        return publicKey;
    }

    /**
     * Base64-decodes both the stored key and the input, decrypts, and builds a String with the
     * platform default charset. Null is returned when key parsing or decryption fails.
     */
    public static String decryptWithEmbeddedKey(String string) {
        String pubkeyStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDXuMpJazVTWXCU31Gqrr8VMTe0\rbeaJd22jQWKJHYve4+/nmiSlvEpdTtNi1+C1gZnfOj4g7c50rGPvlsE6FTASYFQa\r+awVROFpG2hfyqMIRbzHqUwSaJ1JgNCA+wA3uPRtibJUKT4GIftk3ADXU1Hx6bq+\rpxiadF3DaiW2DKaCDQIDAQAB\r";
        try {
            PublicKey pubKey = generatePublicKey(Base64.decode(pubkeyStr, Base64.DEFAULT));
            byte[] decrypted = decrypt(Base64.decode(string, Base64.DEFAULT), pubKey);
            String result = decrypted == null ? null : new String(decrypted);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }
}
