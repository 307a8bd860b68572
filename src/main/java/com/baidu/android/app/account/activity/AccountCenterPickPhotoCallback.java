/*
 * Handles a photo request from the account center web page. It stores the result holder on the
 * activity and checks runtime permissions before starting either a QR scan or an image pick.
 */
package com.baidu.android.app.account.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import com.baidu.sapi2.SapiWebView;

class AccountCenterPickPhotoCallback implements SapiWebView.PickPhotoCallback {

    final AccountCenterActivity activity;

    AccountCenterPickPhotoCallback(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickImage(int resultCode, SapiWebView.PickPhotoResult result) {
        activity.pickPhotoResult = result;
        // Result code 1 means a QR scan, which needs both camera and storage-write permission; any
        // other code picks an image, which needs storage-write only.
        if (1 == resultCode) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                activity.startQrScan();
            } else {
                String[] permissions = new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Request code 100 is used for the scan case and 101 for the image case, which
                // keeps the two permission requests distinct.
                activity.requestPermission(permissions, 100);
            }
        } else {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                activity.requestPermission(permissions, 101);
            } else {
                activity.pickImage();
            }
        }
    }
}
