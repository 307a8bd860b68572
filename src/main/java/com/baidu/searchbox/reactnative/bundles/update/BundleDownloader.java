/*
 * Starts the download of a bundle update after checking its parameters and the network state, and
 * verifies a downloaded zip against an expected MD5 and an RSA signature. updateBundle calls
 * onNoUpdate through the callback at each refusal. Otherwise it enqueues a GET request whose
 * response goes to a BundleDownloadTask built with this downloader and every update parameter.
 * verifySignature and parsePublicKey are static and can be called on their own.
 */
package com.baidu.searchbox.reactnative.bundles.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.http.ProxyHttpManager;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * bundle包下载类
 */
public class BundleDownloader {

    
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    int retryCount = 0;
    /**
     * May be null; every notification in updateBundle checks it first.
     */
    UpdateCallback callback;
    
    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * 用公钥验签
     */
    public static boolean verifySignature(File bundleFile, String zipMd5, String bundleSign) {
        // A missing file, an empty expected MD5 or an empty signature fails before any hashing is
        // done.
        if(bundleFile == null 
                || !bundleFile.exists()
                || TextUtils.isEmpty(zipMd5)
                || TextUtils.isEmpty(bundleSign))
        {
            return false;
        }
        
        boolean result = false;
        String fileSum = Utility.toMd5(bundleFile, false);
        // The signature is only checked when the file digest equals zipMd5 exactly (a
        // case-sensitive string compare); otherwise the result stays false.
        if (TextUtils.equals(fileSum, zipMd5)) {
            // Any exception in this block is caught and leaves the result false.
            try {
                // 利用公钥对签名进行解密，与fileSum进行对比验签
                PublicKey publicKey = parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZuy3GEbahJc292fsyvrGneTJKQnzpdhNsJfDS5csb0MtmW+4JEvBH5wCZK5j4+nrRfKBF7JuTHe0nSWOZWNxgLU87pwCxozXSNrsiiOjsV+3KwYfdz5QlvvyCfvmllGObPqL7dWR92V2UYEWMSneBHtwDhCBCzmhAoOxZVsAq2wIDAQAB");
                // The signature is URL-safe Base64, and decrypting it with the public key must
                // give exactly the file's MD5 string, so both the zip hash and the signature have
                // to agree.
                byte[] aesKey = decryptByPublicKey(Base64.decode(bundleSign.getBytes("utf-8"), Base64.URL_SAFE), publicKey);
                String aesKeyString = new String(aesKey, "utf-8");
                result = TextUtils.equals(aesKeyString, fileSum);
            } catch (Exception e) {
            }
        }
        return result;
    }
    
    /**
     * 通过公钥字符串(publicKey.getEncoded()的Base64)将公钥还原，适用于RSA算法
     */
    public static PublicKey parsePublicKey(String keyStr){
        byte[] keyBytes;
        PublicKey publicKey = null;
        try {
            keyBytes = Base64.decode(keyStr.getBytes("utf-8"), Base64.DEFAULT);
            KeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory;
            keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | NullPointerException | UnsupportedEncodingException e) {
        }
        return publicKey;
    }
    
    /**
     * 公钥解密
     */
    private static byte[] decryptByPublicKey(byte[] data, PublicKey publicKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // RSA with PKCS#1 v1.5 padding; the checked exceptions pass up to verifySignature, which
        // catches them.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE,publicKey);
        return cipher.doFinal(data);
    }
    
    /**
     * The checks run in this order: null record, empty url, id or version, no network, and no
     * Wi-Fi unless forceUpdate; each failed check calls onNoUpdate and returns.
     */
    public void updateBundle(String url,BundleRecord serverNewBundle, 
            String zipMd5, String bundleSign,String fileMd5, boolean forceUpdate){
        if(serverNewBundle == null){
            if (callback!=null) {
                callback.onNoUpdate();
            }
            return;
        }
        
        if(DEBUG) Log.d("UpdateBundleTask", "update bundle begin. BundleId:" 
        + serverNewBundle.bundleId + " Version:" + serverNewBundle.version
        + " LastVersion:" + serverNewBundle.lastVersion);
        
        String bundleId = serverNewBundle.bundleId;
        String version = serverNewBundle.version;
        
        if(TextUtils.isEmpty(url)
                || TextUtils.isEmpty(bundleId)
                || TextUtils.isEmpty(version)
                ){
            if(DEBUG) Log.d("UpdateBundleTask", "updateBundle return param error.");
            if (callback!=null) {
                callback.onNoUpdate();
            }
            return;
        }
        
        Context context = SearchBoxApp.getAppContext();
        // General connectivity is tested before Wi-Fi, so an offline device reports no update even
        // when forceUpdate is true.
        if(Utility.isNetworkConnected(context) == false){
            if(DEBUG) Log.d("UpdateBundleTask", "network unavailable");
            if (callback!=null) {
                callback.onNoUpdate();
            }
            return;
        }
        
        /*
         * 非强制下载时wifi不可用则返回
         */
        if(!Utility.isWifiNetworkConnected(context)
                && !forceUpdate
                ){
            if(DEBUG) Log.d("UpdateBundleTask", "wifi unavailable and this is not a force update");
            if (callback!=null) {
                callback.onNoUpdate();
            }
            return;
        }
        
        // The request is asynchronous, so this returns before the download ends; this method never
        // reports success or failure, which are left to the BundleDownloadTask that receives this
        // downloader.
        ProxyHttpManager.getInstance(context)
        .newGetBuilder().setUrl(url)
        .build()
        .enqueue(new BundleDownloadTask(this,bundleId,version,zipMd5,bundleSign,serverNewBundle,fileMd5,url,forceUpdate));
    }

    /**
     * The outcome of one updateBundle call; updateBundle itself only ever invokes onNoUpdate.
     */
    public interface UpdateCallback {

        public void onNoUpdate();
        
        public void onUpdateSuccess();

        public void onUpdateFail();
        
    }
    
}
