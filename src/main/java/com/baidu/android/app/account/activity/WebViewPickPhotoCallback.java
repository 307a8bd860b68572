/*
 * Starts a photo pick for the account web view: it keeps the result holder on the activity, then
 * on Android 6.0 and later requests missing runtime permissions instead of opening the camera or
 * gallery, and otherwise opens them directly.
 */
package com.baidu.android.app.account.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.sapi2.SapiWebView;

/**
 * Photo pick callback — chooses camera or gallery flow based on the
 * source type, requesting the needed permissions first.
 */
class WebViewPickPhotoCallback implements SapiWebView.PickPhotoCallback {

    final LoadExternalWebViewActivity activity;

    WebViewPickPhotoCallback(LoadExternalWebViewActivity spec) {
        activity = spec;
    }

    @Override
    public void onPickImage(int sourceType, SapiWebView.PickPhotoResult result) {
        // Stored before any branch so it is set even when the flow goes through a permission
        // request.
        activity.pickPhotoResult = result;

        // source type 1 is the camera
        if (1 == sourceType) {
            // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE; if either is missing, both
            // are requested together with request code 100.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && (activity.checkSelfPermission(
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                String[] permissions = {Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                activity.requestPermissions(permissions, 100);
            } else {
                activity.takePhoto();
            }
        } else {
            // Any source type other than 1 is treated as the gallery and needs only storage
            // access, requested with code 101.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                activity.requestPermissions(permissions, 101);
            } else {
                activity.pickPhoto();
            }
        }
    }
}
