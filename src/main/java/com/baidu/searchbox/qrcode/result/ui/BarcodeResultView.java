package com.baidu.searchbox.qrcode.result.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows a product or book barcode's number with a button that searches for it.
 */
public class BarcodeResultView extends PlainTextResultView {

    public BarcodeResultView(Context context) {
        super(context);
    }

    public BarcodeResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarcodeResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
