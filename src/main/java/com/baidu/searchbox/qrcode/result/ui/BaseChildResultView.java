package com.baidu.searchbox.qrcode.result.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.searchbox.qrcode.result.IActionBarRightZoneCallback;
import com.baidu.searchbox.qrcode.ui.IResultViewCallbackClient;
import com.google.zxing.searchbox.Result;

/**
 * The part of the result screen that shows one kind of result (text, link, e-mail, contact,
 * Wi-Fi, file, product). The result screen calls onCreate, then setResult, and onDestroy when it
 * goes; the buttons report to the callback client given with the result.
 */
public class BaseChildResultView extends FrameLayout {

    /** The result shown; set by setResult. */
    protected Result mResult;

    /** Where the buttons report; may be null. */
    protected IResultViewCallbackClient mResultViewCallbackClient;

    public BaseChildResultView(Context context) {
        super(context);
    }

    public BaseChildResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChildResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    /** True when the view scrolls its content itself, so the result screen must not wrap it in a scroll view. */
    public boolean selfScroll() {
        return false;
    }

    /** Shows result; subclasses build their content after calling this. */
    public void setResult(Result result, IResultViewCallbackClient client) {
        mResult = result;
        mResultViewCallbackClient = client;
    }

    /**
     * Hands over the title bar's share button. The result screen shares the result's text by
     * default; a view that shares something else takes the button here.
     */
    public void setShareButtonCallback(IActionBarRightZoneCallback callback) {
    }
}
