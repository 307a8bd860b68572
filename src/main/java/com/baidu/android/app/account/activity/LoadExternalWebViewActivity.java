/*
 * Hosts a sign-in service page in the account web view and answers what the page asks of the app.
 * onCreate wires the page's callbacks, then loads the URL from the extras or closes at once when
 * there is none. Requests that need another screen (camera, gallery, file picker, login) start it,
 * and the results come back through onActivityResult or the login listener to the handles this
 * screen keeps: pickPhotoResult, mFileCallback and mFileCallbacks. A face check runs in two steps:
 * handleBiometrics fetches a "pp" token, then startLivenessRecognize starts the check with that
 * token.
 */
package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.LivenessRecogManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;
import com.baidu.sapi2.utils.SapiDeviceUtils;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.ui.BdActionBar;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a page of the sign-in service that the app does not open itself (for example the page of
 * an appeal QR code): address and title come in the extras "extra_external_url" and
 * "extra_external_title". The page may ask for a photo, a file, a face check or a new login,
 * which this screen provides.
 */
public class LoadExternalWebViewActivity extends AccountWebViewActivity {
    static final boolean DEBUG = AppRuntime.DEBUG;

    /**
     * Request codes of the screens this activity starts; onActivityResult tells their answers
     * apart by these values.
     */
    static final int REQUEST_TAKE_PHOTO = 1001;
    static final int REQUEST_PICK_PHOTO = 1002;
    static final int REQUEST_FILE_CHOOSER = 1003;
    /** Largest picture handed to the page, in bytes. */
    static final int MAX_IMAGE_SIZE = 512 * 1024;

    BdActionBar titleBar;
    /** Where the page waits for a face-check result. */
    SapiWebView.BiometricsIdentifyResult identifyResult;
    /** Where the page waits for the token of a face check that needs one first. */
    SapiWebView.BiometricsIdentifyResult identifyTokenHandler;
    /** Where the page waits for a picked picture. */
    SapiWebView.PickPhotoResult pickPhotoResult;
    /**
     * The older file chooser takes one Uri and the newer one takes a Uri array, so each has its
     * own handle; each is answered once and then cleared.
     */
    private ValueCallback<Uri> mFileCallback;
    private ValueCallback<Uri[]> mFileCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = getBdActionBar();
        String title = getIntent().getStringExtra("extra_external_title");
        String url = getIntent().getStringExtra("extra_external_url");
        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title);
        }
        // The callbacks are set before the URL check, so a missing URL only finishes the screen
        // and loads nothing.
        webView.setOnNewBackCallback(new LoadExternalWebViewBackCallback(this));
        webView.setOnFinishCallback(new WebViewFinishCallback(this));
        webView.setWebViewTitleCallback(new WebViewTitleChangeCallback(this));
        webView.setLeftBtnVisibleCallback(new WebViewLeftBtnCallback(this));
        webView.setPickPhotoCallback(new WebViewPickPhotoCallback(this));
        webView.setBiometricsIdentifyCallback(new WebViewBiometricsCallback(this));
        webView.setSwitchAccountCallback(new WebViewSwitchAccountCallback(this));
        webView.setCoverWebBdussCallback(new WebViewCoverBdussCallback(this));
        webView.setFileChooserCallback(new WebViewFileChooserCallback(this));
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadExternalUrl(url);
    }

    /**
     * A face check of the signed-in user: first the service token "pp", then the check.
     */
    final void handleBiometrics(int identifyType, int livenessMode) {
        // The pending face-check handle is kept in identifyTokenHandler while the token request
        // below runs asynchronously.
        identifyTokenHandler = identifyResult;
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        List<String> products = new ArrayList<String>();
        products.add("pp");
        // Asks for the stoken of product "pp" with the current bduss, which is null when there is
        // no session; TplStokenCallback is given the identify type and liveness mode to carry on
        // to the check.
        SapiAccountManager.getInstance().getAccountService().getTplStoken(
                new TplStokenCallback(this, identifyType, livenessMode),
                session != null ? session.bduss : null, products);
    }

    final void startLiveness(LivenessRecogType type, int livenessMode, String name, String cardNum,
            String stoken, String authToken) {
        startLivenessRecognize(type, livenessMode, name, cardNum, stoken, authToken);
    }

    final void startLivenessRecognize(LivenessRecogType type, int livenessMode, String name,
            String cardNum, String stoken, String authToken) {
        LivenessRecogManager.LivenessParams params = new LivenessRecogManager.LivenessParams();
        params.recogType = type;
        params.biometricsType = livenessMode;
        params.realName = name;
        params.idCardNum = cardNum;
        params.stoken = stoken;
        params.authToken = authToken;
        // Uses the same product, "pp", whose token handleBiometrics requested.
        params.tpl = "pp";
        params.showGuidePage = true;
        LivenessRecogManager.getInstance().startLivenessRecognize(this, params, new WebViewLivenessCallback(this));
    }

    /**
     * Signs in again (the page asked to switch account) and reloads the page afterwards.
     */
    final void login() {
        // Reports the login to userx as LOGIN from "native" with source "external_webview"; the
        // page is reloaded only on SUCCESS, and any other result leaves it as it was.
        AccountManager2.getInstance(this).login(this, new LoginIntent.LoginIntentBuilder()
                .setLoginSource(new UserxHelper.UserAccountActionItem(
                        UserxHelper.UserAccountAction.LOGIN, "native", "external_webview"))
                .setUserSettingForLogin(false)
                .build(), new BoxAccountManager.OnLoginResultListener() {
                    @Override
                    public void onResult(int result) {
                        if (result == BoxAccountManager.OnLoginResultListener.SUCCESS) {
                            webView.reload();
                        }
                    }
                });
    }

    final void takePhoto() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    final void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    final void handleFileChooser(ValueCallback<Uri> callback) {
        mFileCallback = callback;
        openFileChooser();
    }

    final void handleFileChooserForOs5(ValueCallback<Uri[]> callback) {
        mFileCallbacks = callback;
        openFileChooser();
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_FILE_CHOOSER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A permission counts as granted only if there is at least one result and every result is
        // 0, Android's PERMISSION_GRANTED; for example {0, -1} gives false, and an empty array
        // gives false.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == 0;
        }
        // Code 100 is for the camera and 101 for the gallery; a refusal of either answers the page
        // with an empty image so it does not wait for a photo that will not come.
        if (requestCode == 100 && granted) {
            takePhoto();
        } else if (requestCode == 101 && granted) {
            pickPhoto();
        } else if ((requestCode == 100 || requestCode == 101) && pickPhotoResult != null) {
            pickPhotoResult.setImageData("");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // The Uri is null when the picker was cancelled or returned no data; the array variant
            // then gets null rather than an empty array.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            if (mFileCallback != null) {
                mFileCallback.onReceiveValue(uri);
                // Clearing the handle means a later chooser result cannot reach a request that was
                // already answered.
                mFileCallback = null;
            }
            if (mFileCallbacks != null) {
                mFileCallbacks.onReceiveValue(uri != null ? new Uri[] {uri} : null);
                mFileCallbacks = null;
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_PICK_PHOTO) {
            // The page gets "" when the user cancels, when there is no picture, or when decoding
            // fails, so a pending pickPhotoResult is always answered.
            String imageData = "";
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    Bitmap bitmap = null;
                    // A gallery pick returns a content Uri; the camera intent, started without an
                    // output file, returns only a small bitmap in the "data" extra.
                    if (data.getData() != null) {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                        bitmap = (Bitmap) data.getExtras().get("data");
                    }
                    if (bitmap != null) {
                        // The picture is shrunk toward MAX_IMAGE_SIZE (512 KB) before it is
                        // base64-encoded for the page.
                        imageData = SapiDeviceUtils.DeviceCrypto.base64Encode(compressBitmap(bitmap, MAX_IMAGE_SIZE));
                    }
                } catch (Exception e) {
                    imageData = "";
                }
            }
            if (pickPhotoResult != null) {
                pickPhotoResult.setImageData(imageData);
            }
        }
    }

    /**
     * Lowers the JPEG quality until the picture fits into maxSize bytes.
     */
    static byte[] compressBitmap(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 from 100 down to 10, so there are at most ten compress
        // passes. For example, 800 KB at 100, then 600 KB at 90, then 450 KB at 80 stops at 80. If
        // the picture is still too large at 10, it is returned at that size anyway.
        while (out.size() > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
