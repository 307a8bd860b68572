package com.baidu.searchbox.qrcode.ui;

import android.view.View;

import com.google.zxing.searchbox.Result;

/**
 * What the manual input screen asks the host to do; each returns true when the host handled it.
 */
public interface InputView$IInputViewCallbackClient {

    boolean onInputBackClick(View v);

    /** rawResult is the typed code, to be handled like a scanned one. */
    boolean onInputConfirmClick(View v, Result rawResult);
}
