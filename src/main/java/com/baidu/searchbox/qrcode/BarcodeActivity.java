/*
 * Hosts a single BarcodeView as the whole screen and forwards lifecycle, back-key and
 * activity-result events to it. onCreate builds the view, then installs the config and the two
 * clients taken from the overridable getters, so a subclass changes behaviour by overriding those
 * getters. The client getters pass the barcodeView field, so they rely on onCreate having assigned
 * it first. Teardown hooks (pause, stop, destroy, save) call the view before super, while startup
 * hooks call super before the view.
 */
package com.baidu.searchbox.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.internal.InternalBarcodeConfig;
import com.baidu.searchbox.qrcode.internal.InternalBarcodeViewCallbackClient;
import com.baidu.searchbox.qrcode.internal.InternalBarcodeViewDecodeClient;
import com.baidu.searchbox.qrcode.ui.BarcodeView;

/**
 * The activity to show the barcode decode ui.
 */
public class BarcodeActivity extends Activity {

    private BarcodeView barcodeView;

    protected BarcodeConfig getBarcodeConfig() {
        return InternalBarcodeConfig.getBarcodeConfig();
    }

    /**
     * 获取BarcodeView
     */
    protected BarcodeView getBarcodeView() {
        return barcodeView;
    }

    /**
     * 获取BarcodeViewCallbackClient
     */
    protected BarcodeViewCallbackClient getBarcodeViewCallbackClient() {
        // A new client is made on each call. It receives whatever barcodeView holds at that
        // moment, which is the live view only because onCreate assigns the field before calling
        // this.
        return new InternalBarcodeViewCallbackClient(barcodeView);
    }

    /**
     * 获取BarcodeViewDecodeClient
     */
    protected BarcodeViewDecodeClient getBarcodeViewDecodeClient() {
        return new InternalBarcodeViewDecodeClient(barcodeView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        barcodeView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The view gets the first chance at the back key; the default activity handling runs only
        // when the view returns false.
        if (!barcodeView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new BarcodeView(this);
        // The config and both clients are installed before the view is set as content and before
        // its own onCreate runs.
        barcodeView.setBarcodeConfig(getBarcodeConfig());
        barcodeView.setBarcodeViewCallbackClient(getBarcodeViewCallbackClient());
        barcodeView.setBarcodeViewDecodeClient(getBarcodeViewDecodeClient());
        setContentView(barcodeView);
        barcodeView.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        barcodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        barcodeView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        barcodeView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The view writes its state into outState before super saves the rest, so both end up in
        // the same bundle.
        barcodeView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        barcodeView.onStart();
    }

    @Override
    public void onStop() {
        barcodeView.onStop();
        super.onStop();
    }
}
