/*
 * Contract that QRCodeScannerActivity drives: it sets both handlers, calls createView and then
 * onCreate, and afterwards forwards each activity callback of the same name.
 */
package com.baidu.searchbox.barcode.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public interface ScanController {

    void setScanCallback(ResultActions mScanCallback);

    void setResultViewHandler(ResultView resultViewHandler);

    View createView(Context context, Intent intent);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * True means the back press was consumed; false lets the activity run its default handling.
     */
    boolean onBackPressed();

}
