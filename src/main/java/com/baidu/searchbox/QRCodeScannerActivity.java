package com.baidu.searchbox;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.common.util.IntentUtils;

/**
 * The scanner entry that other parts and apps start (scanning, taking a picture, cropping one).
 * It hands the intent on to the app's scanner, {@link com.baidu.searchbox.barcode.entry.CodeScannerActivity},
 * which reads the same action, data and extras, and passes the scanner's result back to its own
 * caller before it closes.
 */
public class QRCodeScannerActivity extends BaseActivity {

    /** Request code of the hand-over to the scanner. */
    static final int REQUEST_CODE_SCANNER = 0x51c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IntentUtils.isIntentInvalid(this)) {
            finish();
            return;
        }
        // A recreated screen already handed its intent on and waits for the result.
        if (savedInstanceState == null) {
            onSetupContent();
        }
    }

    /** Sets up the screen once it is created: by default it hands the start intent on at once. */
    protected void onSetupContent() {
        handleIntent(getIntent());
    }

    /** Starts the scanner with the intent's action, data and extras and waits for its result. */
    protected void handleIntent(Intent intent) {
        Intent scanner = intent != null ? new Intent(intent) : new Intent();
        scanner.setClass(this, com.baidu.searchbox.barcode.entry.CodeScannerActivity.class);
        // A result never comes back from a new task, so the scanner stays in this one.
        scanner.setFlags(scanner.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(scanner, REQUEST_CODE_SCANNER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCANNER) {
            setResult(resultCode, data);
            finish();
        }
    }
}
