/*
 * Hosts the account center page in a SapiWebView and serves its native requests: QR capture, photo
 * pick and crop, biometric identity checks, account switching and bduss updates. On create it
 * initializes SAPI, syncs accounts, and starts login when logged out; either way the flow ends in
 * fetchStoken, which requests a "pp" stoken. Photo requests go through request code 1001 (camera
 * capture) or 1002 (gallery), then 1003 (crop). The result is delivered to pickPhotoResult as a
 * base64 JPEG of at most about 512 KiB, and failure paths deliver an empty string instead. The
 * pickPhotoResult and biometricsIdentifyResult fields carry pending web requests, and a null one
 * is skipped.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.BoxSapiAccountSync;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.account.LivenessRecogManager;
import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.account.webview.SapiWebViewHelper;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;
import com.baidu.sapi2.utils.SapiDeviceUtils;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.CodeScannerActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.Utility;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountCenterActivity extends BoxAccountBaseActivity {
    /**
     * Gates debug logging only.
     */
    static final boolean DEBUG = AppRuntime.DEBUG;
    private BoxAccountManager mAccountManager;
    SapiWebView.BiometricsIdentifyResult biometricsIdentifyResult;
    protected RelativeLayout rootLayout;
    SapiWebView.PickPhotoResult pickPhotoResult;
    String pendingToken;
    List<NameValuePair> extraParams;
    protected SapiWebView webView;
    BdActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SAPI is initialized before the layout inflates the SapiWebView and before any
        // SapiAccountManager call below.
        SearchBoxInitHelper.getInstance(getApplicationContext()).initSapi2();
        setContentView(R.layout.sbaccount_layout_sapi_webview);
        this.rootLayout = (RelativeLayout) findViewById(R.id.sapi_webview_root);
        this.webView = (SapiWebView) findViewById(R.id.sapi_webview);
        SapiWebViewHelper.setUp(this, this.webView);
        this.actionBar = getBdActionBar();
        BoxSapiAccountSync.getInstance(AppRuntime.getAppContext()).syncCheck();
        this.mAccountManager = AccountManager2.getInstance(getApplicationContext());
        // While logged out, login() starts the flow and its listener calls fetchStoken later;
        // setupViews still runs now but skips fetchStoken because isLogin is false.
        if (!this.mAccountManager.isLogin()) {
            login();
        }
        setupViews();
        setActionBarTitle(R.string.sapi_account_center_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void setupViews() {
        this.webView.setOnFinishCallback(new AccountCenterFinishCallback(this));
        this.webView.setWebViewTitleCallback(new AccountCenterTitleCallback(this));
        this.webView.setLeftBtnVisibleCallback(new AccountCenterLeftBtnCallback(this));
        this.webView.setOnNewBackCallback(new AccountCenterBackCallback(this));
        this.webView.setPickPhotoCallback(new AccountCenterPickPhotoCallback(this));
        this.webView.setBiometricsIdentifyCallback(new AccountCenterBiometricsCallback(this));
        this.webView.setSwitchAccountCallback(new AccountCenterSwitchCallback(this));
        this.webView.setCoverWebBdussCallback(new AccountCenterCoverBdussCallback(this));
        // extraParams is rebuilt on each setupViews call with the fixed flags personalData=0 and
        // thirdparty=0.
        this.extraParams = new ArrayList();
        this.extraParams.add(new BasicNameValuePair("personalData", "0"));
        this.extraParams.add(new BasicNameValuePair("thirdparty", "0"));
        List<String> products = new ArrayList();
        products.add("pp");
        // Only the already-logged-in path fetches here; the login path fetches from its result
        // listener.
        if (this.mAccountManager.isLogin()) {
            fetchStoken();
        }
    }

    /**
     * Reads bduss from the current SAPI session and asks the account service for a template stoken
     * for "pp", with the reply going to AccountCenterLoadTokenCallback. The login listener calls
     * this whatever its resultCode is, so a failed login arrives here with no bduss, shows the
     * relogin toast and closes the activity.
     */
    final void fetchStoken() {
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        String bduss = null;
        if (account != null) {
            bduss = account.bduss;
        }
        if (!TextUtils.isEmpty(bduss)) {
            List<String> products = new ArrayList();
            products.add("pp");
            SapiAccountManager.getInstance().getAccountService().getTplStoken(new AccountCenterLoadTokenCallback(this), bduss, products);
            return;
        }
        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(this, getString(R.string.sapi_account_center_please_relogin), 1).show();
        finish();
    }

    final void login() {
        // The login source is tagged native/multi_account and setUserSettingForLogin is false; the
        // application context is passed rather than the activity.
        this.mAccountManager.login(getApplicationContext(), new LoginIntent.LoginIntentBuilder().setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "multi_account")).setUserSettingForLogin(false).build(), new BoxAccountManager.OnLoginResultListener() {
            @Override
            public void onResult(int resultCode) {
                AccountCenterActivity.this.fetchStoken();
            }
        });
    }

    final void startQrScan() {
        // The captured image returns through onActivityResult with code 1001, which passes it on
        // to cropping.
        CodeScannerActivity.startTakePicture(this, 1001, "0");
    }

    final void pickImage() {
        if (APIUtils.hasKitKat()) {
            Intent photoPickerIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 1002);
            return;
        }
        Intent photoPickerIntent2 = new Intent();
        photoPickerIntent2.setType("image/*");
        photoPickerIntent2.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(photoPickerIntent2, 1002);
    }

    /**
     * Handles three cases. With no session, only a toast is shown and biometricsIdentifyResult is
     * not answered. A session without bduss is answered with a JSON error of errno -402 and a
     * failure message. Otherwise a "pp" stoken is requested and AccountCenterTokenCallback carries
     * serviceId and templateId along.
     */
    final void fetchIdentifyToken(final int serviceId, final int templateId) {
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        if (account == null) {
            Toast.makeText(this, "请先登录", 1).show();
        } else if (TextUtils.isEmpty(account.bduss)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("errno", -402);
                obj.put("errmsg", getResources().getString(R.string.sapi_get_token_failure));
            } catch (JSONException e) {
                // Any exception from put is only logged in debug builds, and whatever obj holds is
                // still delivered below.
                if (DEBUG) {
                    Log.i("AccountCenterActivity", "getStoken exception:" + e);
                }
            }
            if (this.biometricsIdentifyResult != null) {
                this.biometricsIdentifyResult.setIdentifyToken(obj.toString());
            }
        } else {
            List<String> products = new ArrayList();
            products.add("pp");
            SapiAccountManager.getInstance().getAccountService().getTplStoken(new AccountCenterTokenCallback(this, serviceId, templateId), account.bduss, products);
        }
    }

    /**
     * Copies the arguments into LivenessParams with fixed tpl "pp", subProduct "1008" and the
     * guide page shown. verifyToken goes to authToken and extraToken to stoken, so argument order
     * matters to callers. The result is delivered to AccountCenterLivenessCallback.
     */
    final void startRealNameAuth(LivenessRecogType livenessRecogType, int biometricsType, String realName, String id, String extraToken, String verifyToken) {
        LivenessRecogManager olmanager = LivenessRecogManager.getInstance();
        LivenessRecogManager.LivenessParams params = new LivenessRecogManager.LivenessParams();
        params.recogType = livenessRecogType;
        params.biometricsType = biometricsType;
        params.authToken = verifyToken;
        params.realName = realName;
        params.idCardNum = id;
        params.stoken = extraToken;
        params.tpl = "pp";
        params.subProduct = "1008";
        params.showGuidePage = true;
        olmanager.startLivenessRecognize(this, params, new AccountCenterLivenessCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1001 (capture) and 1002 (gallery) go to the last branch, which crops with code
        // 1003; only a 1003 result is compressed and delivered. A resultCode of -1 is RESULT_OK.
        if (requestCode != 1001 && requestCode != 1002) {
            if (requestCode == 1003) {
                if (resultCode == -1 && data != null && data.getData() != null) {
                    Uri imageUri = data.getData();
                    try {
                        // 524288 bytes is 512 KiB, the size limit passed to compressBitmap.
                        byte[] imageDate = compressBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri), 524288);
                        if (!(imageDate == null || this.pickPhotoResult == null)) {
                            this.pickPhotoResult.setImageData(SapiDeviceUtils.DeviceCrypto.base64Encode(imageDate));
                        }
                    } catch (Exception e) {
                        // Any failure while decoding or compressing sends an empty string, the
                        // same answer a cancelled pick gets.
                        if (this.pickPhotoResult != null) {
                            this.pickPhotoResult.setImageData("");
                        }
                    }
                } else if (this.pickPhotoResult != null) {
                    this.pickPhotoResult.setImageData("");
                }
            }
        } else if (resultCode == -1 && data != null && data.getData() != null) {
            CodeScannerActivity.startCropPicture(this, 1003, "0", data.getData(), null, null, true, 0, 0);
        } else if (this.pickPhotoResult != null) {
            this.pickPhotoResult.setImageData("");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 100 (camera) needs two grants, both 0 (PERMISSION_GRANTED), before scanning. Code
        // 101 (storage) checks only the first grant. A denial shows a toast and answers any
        // pending photo request with an empty string.
        if (requestCode == 100) {
            if (grantResults.length > 1 && grantResults[0] == 0 && grantResults[1] == 0) {
                startQrScan();
            } else {
                Toast.makeText(this, R.string.sapi_request_camera_permission_toast, 1).show();
                if (this.pickPhotoResult != null) {
                    this.pickPhotoResult.setImageData("");
                }
            }
        } else if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                pickImage();
            } else {
                Toast.makeText(this, R.string.sapi_request_storage_permission_toast, 1).show();
                if (this.pickPhotoResult != null) {
                    this.pickPhotoResult.setImageData("");
                }
            }
        }
        // The superclass still receives every result after this handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Lowers the JPEG quality until the encoded image fits into maxSize bytes.
    private byte[] compressBitmap(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // The first pass uses quality 100 and is kept as-is when it already fits.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (true) {
            // The loop ends when the data fits or the quality has reached 0; at 0 the returned
            // bytes can still exceed maxSize. Closing a ByteArrayOutputStream has no effect, so
            // toByteArray after the loop still returns the data.
            if (baos.toByteArray().length <= maxSize || options <= 0) {
                try {
                    break;
                } finally {
                    Utility.closeSafely(baos);
                }
            } else {
                // Quality scales by the ratio of the limit to the current size. For example,
                // quality 100 producing 1,048,576 bytes with a 524288 limit gives
                // 100*524288/1048576 = 50. Integer division can drop this to 0, which ends the
                // loop on the next check. The largest product, 100*524288, fits in an int.
                options = (options * maxSize) / baos.toByteArray().length;
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
        }
        return baos.toByteArray();
    }

    @Override
    protected RelativeLayout getRootView() {
        return this.rootLayout;
    }

    @Override
    protected void onActionBarBackPressed() {
        goBack();
    }

    protected void goBack() {
        // Web history is walked first; at its root the activity closes with result 0
        // (RESULT_CANCELED).
        if (this.webView.canGoBack()) {
            this.webView.back();
            return;
        }
        setResult(0);
        finish();
    }
}
