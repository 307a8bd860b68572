/*
 * Lets the megapp installer accept a package only when UpdateDownloader.getSignatureString turns
 * its new signatures into a string equal to the SIGNATURE constant.
 */
package com.baidu.searchbox.plugins.megapp;

import android.content.pm.Signature;
import android.util.Log;

import com.baidu.megapp.pm.ISignatureVerify;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.utils.UpdateDownloader;

public class SignatureVerifier implements ISignatureVerify, NoProGuard {

    private static final String TAG = "SignatureVerifier";
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    public static final String SIGNATURE = "YvigAa51R7YgCp8eDveR1g==";

    @Override
    public boolean checkSignature(String packageName, boolean isReplace, Signature[] oldSignatures, Signature[] newSignatures) {
        if (DEBUG) {
            Log.d(TAG, "package name: " + packageName);
            Log.d(TAG, "is replace: " + isReplace);
        }

        // Only newSignatures affect the result; oldSignatures is ignored, and packageName and
        // isReplace are only logged.
        String sign = UpdateDownloader.getSignatureString(newSignatures);
        if (DEBUG) {
            Log.d(TAG, "new signature: " + sign);
        }
        // Calling equals on the constant makes a null signature string return false instead of
        // throwing.
        return SIGNATURE.equals(sign);
    }
}
