/*
 * Verifies signed update data with RSA: the SHA-256 of the data with a suffix appended must equal
 * the signature decrypted with the public key from a bundled X.509 certificate. verifyJson reads
 * the sign and data fields and delegates to verify. getPublicKey parses the certificate once and
 * caches the key for later calls. Every failure, including exceptions, yields false rather than
 * throwing.
 */
package com.baidu.searchbox.update;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class UpdateSignUtil {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final String TAG = DEBUG ? "UpdateSignUtil" : UpdateSignUtil.class.getSimpleName();

    private static PublicKey cachedPublicKey;

    public static boolean verifyJson(JSONObject jsonObject, String prefix) {
        boolean result = false;
        try {
            // A missing sign or data field throws JSONException, which is caught below as a failed
            // check.
            String sig = jsonObject.getString("sign");
            String dataStr = jsonObject.getString("data");
            result = verify(sig, dataStr, prefix);
        } catch (Exception ex) {
            if (DEBUG) Log.e(TAG, "ex", ex);
        }
        return result;
    }
    public static boolean verify(String sigHexStr, String dataStr, String prefix) {
        boolean result = false;
        try {
            if(!TextUtils.isEmpty(sigHexStr)){
                // The signature text is decoded as Base64 with default flags; malformed input
                // throws IllegalArgumentException and ends in false.
                byte[] sig = Base64.decode(sigHexStr.getBytes("utf-8"), Base64.DEFAULT);
                if (sig != null && sig.length != 0 && dataStr != null) {
                    // The suffix goes after the data: data "abc" with prefix "v1" hashes the UTF-8
                    // bytes of "abcv1", and a null prefix appends "null".
                    byte[] digest = sha256((dataStr + prefix).getBytes("utf-8"));
                    if (digest != null && digest.length != 0) {
                        PublicKey pk = getPublicKey();
                        if (pk != null) {
                            byte[] decrypted = decryptByPublicKey(sig, pk);
                            // Passes only when the decrypted block matches the 32-byte digest
                            // exactly, byte for byte.
                            result = Arrays.equals(digest, decrypted);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            if (DEBUG) Log.e(TAG, "ex", ex);
        }
        return result;
    }

    private static byte[] decryptByPublicKey(byte[] data, PublicKey key)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // PKCS#1 padding is stripped, leaving only the payload that was encrypted with the
        // matching private key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Returns null if SHA-256 is unavailable, which verify treats as a failure.
     */
    private static byte[] sha256(byte[] content) {
        byte[] digest = null;
        MessageDigest mdigest = null;
        try {
            mdigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if(mdigest != null) {
            mdigest.update(content);
            digest = mdigest.digest();
        }

        return digest;
    }

    /**
     * Synchronized so concurrent callers build the key once; a parse failure returns null without
     * caching, so the next call retries.
     */
    private static synchronized PublicKey getPublicKey() {
        if (cachedPublicKey == null) {
            ByteArrayInputStream bais = null;
            try {
                bais = new ByteArrayInputStream(UpdateCertificate.getCertBytes());
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate cert = cf.generateCertificate(bais);
                PublicKey key = cert.getPublicKey();
                cachedPublicKey = key;
            } catch (Exception e) {
                if (DEBUG)
                    Log.e(TAG, "[initPublicKey]", e);
                return null;
            } finally {
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return cachedPublicKey;
    }
}
