/*
 * Abstract activity that hosts a ScanController and forwards lifecycle, result, saved-state and
 * back-press calls to it. Every forward is gated on isFromScanner, which checks the launch
 * intent's "from" extra, so any other launch behaves as a plain BaseActivity. onCreate and
 * onNewIntent build the controller, its callbacks and the content view through initScanner. On
 * Android M and later, onResume goes through the camera-permission request first, and the
 * controller is resumed only once the permission is held. The permissionRequested flag, shared
 * with OpenSettingsClickListener, keeps that request from repeating on every resume.
 */
package com.baidu.searchbox.barcode.entry;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.megapp.ma.Util;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.barcode.result.CameraScanController;
import com.baidu.searchbox.common.util.IntentUtils;

public abstract class QRCodeScannerActivity extends BaseActivity {

    /**
     * Created lazily in initScanner and reused across new intents. It stays null when the launch
     * was not from the scanner, which is why each forward also checks it for null.
     */
    ScanController scanController;
    private LayoutInflater mInflater;
    /**
     * Set once a camera request is in flight, so onResume, which runs again after the system
     * permission dialog closes, does not ask twice. Only OpenSettingsClickListener clears it.
     */
    boolean permissionRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An invalid launch stops here, with no content view and no controller.
        if (IntentUtils.isInvalidLaunch(this)) {
            return;
        }
        Log.d("QRCodeScannerActivity", "getPackageName = " + getPackageName());

        if (!isFromScanner()) {
            return;
        }
        initScanner(getIntent(), savedInstanceState);
    }

    /**
     * Reuses an existing controller, so onNewIntent replaces its callbacks and view without
     * discarding it. The callback and result handler are set before createView, and onCreate runs
     * after the view becomes the content view. On a new intent the saved state passed is null.
     */
    private void initScanner(Intent intent, Bundle savedInstanceState) {
        if (scanController == null) {
            scanController = new CameraScanController(this);
        }
        scanController.setScanCallback(createScanCallback());
        scanController.setResultViewHandler(buildResultHandler());
        View scanView = scanController.createView(QRCodeScannerActivity.this, intent);
        setContentView(scanView);
        scanController.onCreate(savedInstanceState);
    }

    /**
     * The "barcode_search_url" extra overrides the handler's search URL only when it is non-empty;
     * otherwise the handler keeps its own value.
     */
    private ResultView buildResultHandler() {
        ResultViewHandler resultViewHandler = new ResultViewHandler();
        String baiduPage = getIntent().getStringExtra("barcode_search_url");
        if (!TextUtils.isEmpty(baiduPage)) {
            resultViewHandler.setSearchUrl(baiduPage);
        }
        return resultViewHandler;
    }

    /**
     * In scanner mode this reports the package from Util.getTargetPackageName instead of the
     * activity's own. The log in onCreate and the settings page opened by
     * OpenSettingsClickListener both use this value.
     */
    @Override
    public String getPackageName() {
        if (isFromScanner()) {
            return Util.getTargetPackageName(getApplicationContext());
        } else {
            return super.getPackageName();
        }
    }

    /**
     * In scanner mode, a request for the layout inflater clones the application context's inflater
     * into this activity once and caches it in mInflater, so later calls return the same instance.
     * All other services and modes use the default lookup.
     */
    @Override
    public Object getSystemService(String name) {
        Object result;
        if (isFromScanner() && "layout_inflater".equals(name)) {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(getApplicationContext()).cloneInContext(this);
            }
            result = mInflater;
        } else {
            result = super.getSystemService(name);
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isFromScanner()) {
            initScanner(intent, null);
        }
    }

    /**
     * Public so a subclass can supply a different handler; the default handler is bound to this
     * activity.
     */
    public ResultActions createScanCallback() {
        ResultActionHandler hander = new ResultActionHandler(this);
        return hander;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (scanController != null && isFromScanner()) {
            scanController.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFromScanner()) {
            // Below M the controller resumes directly; from M on, requestCameraPermission decides
            // whether to resume it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestCameraPermission();
            } else {
                if (scanController != null) {
                    scanController.onResume();
                }
            }
        }
    }

    /**
     * Resumes the controller when the camera permission is held. Otherwise it issues a single
     * request with code 11, whose answer arrives in onRequestPermissionsResult, which resumes the
     * controller on grant.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionRequested) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        11);
                permissionRequested = true;
            }
        } else {
            if (scanController != null) {
                scanController.onResume();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (scanController != null && isFromScanner()) {
            scanController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The controller writes into outState before the framework's own saving runs in super.
        if (scanController != null && isFromScanner()) {
            scanController.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (scanController != null && isFromScanner()) {
            scanController.onRestoreInstanceState(savedInstanceState);
        }
    }


    @Override
    public void onBackPressed() {
        if (scanController != null && isFromScanner()) {
            // A false return means the controller did not consume the back press, so the default
            // back handling runs.
            if (!scanController.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Teardown callbacks forward to the controller before calling super, while onStart and
        // onResume call super first.
        if (scanController != null && isFromScanner()) {
            scanController.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (scanController != null && isFromScanner()) {
            scanController.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (scanController != null && isFromScanner()) {
            scanController.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers to request code 11 in scanner mode are handled here; all others go to
        // super.
        if (requestCode == 11 && isFromScanner()) {
            Log.i("QRCodeScannerActivity", "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i("QRCodeScannerActivity", "CAMERA permission has now been granted. Showing preview.");
                // On grant, the controller is resumed now because onResume skipped it, and the
                // content view is swapped for the camera preview. The cast relies on the
                // controller being the CameraScanController that initScanner creates.
                if (scanController != null) {
                    scanController.onResume();
                    setContentView(((CameraScanController) scanController).getPreviewView());
                }
            } else {
                // On denial, a non-cancelable dialog offers Cancel, which finishes the activity,
                // or opening the app settings. The dialog is shown only if the permission is still
                // not held when the answer arrives.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                        .setTitle(R.string.msg_operation_title_tips)
                        .setMessage(R.string.camera_permission_hint)
                        .setNegativeButton(R.string.dialog_negative_title_cancel, new CancelClickListener(this))
                        .setCancelable(false);
                builder.setPositiveButton(R.string.open_permission, new OpenSettingsClickListener(this));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    builder.create().show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A missing intent or extra gives null, which does not equal "9", so such launches are not
     * treated as scanner mode.
     */
    protected boolean isFromScanner() {
        Intent intent = getIntent();
        String from = null;
        if (intent != null) {
            from = intent.getStringExtra("from");
        }
        return TextUtils.equals(from, "9");
    }

}
