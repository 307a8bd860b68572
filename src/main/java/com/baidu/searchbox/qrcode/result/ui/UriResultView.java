/*
 * Reuses the plain-text view with its own layout. For a parsed web address, the bare URI is the
 * text that is shown and acted on by the buttons.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.URIParsedResult;

/**
 * Shows a scanned web address with open, copy and share buttons.
 */
public class UriResultView extends PlainTextResultView {

    public UriResultView(Context context) {
        super(context);
    }

    public UriResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UriResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getLayoutName() {
        return "barcode_uri_result";
    }

    @Override
    protected String getText(Result result) {
        // Any other parsed kind, or none, falls back to the display text or raw text chosen by the
        // parent.
        if (result.getParsedResult() instanceof URIParsedResult) {
            return ((URIParsedResult) result.getParsedResult()).getURI();
        }
        return super.getText(result);
    }
}
