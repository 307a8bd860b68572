package com.baidu.searchbox.barcode.entry;

import android.content.Intent;

/**
 * The app's scanner screen, started from the search box, the status bar, add-friend, web pages
 * and the picture decoder ("from" "0", "4", "12", "godeye"): it always runs the scanner, whatever
 * the caller.
 */
public class CodeScannerActivity extends QRCodeScannerActivity {

    @Override
    protected boolean isFromScanner() {
        return true;
    }

    /** Returns result to the caller that started the scanner for a result (taking a picture, for example). */
    public void setScannerResult(int resultCode, Intent result) {
        setResult(resultCode, result);
    }
}
