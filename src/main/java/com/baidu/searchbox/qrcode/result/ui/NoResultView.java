/*
 * setResult records the result and client through the base class, then shows one fixed layout
 * whatever the result holds. The view wires no buttons, so the client is never called from here.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.baidu.searchbox.qrcode.ui.IResultViewCallbackClient;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.searchbox.Result;

/**
 * Shown when there is no result to show, for example when a picked picture holds no code.
 */
public class NoResultView extends BaseChildResultView {

    public NoResultView(Context context) {
        super(context);
    }

    public NoResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setResult(Result result, IResultViewCallbackClient client) {
        super.setResult(result, client);
        Context context = getContext();
        // Inflated without attaching and then added, so the layout gets this frame's layout
        // params.
        addView(LayoutInflater.from(context).inflate(ResUtils.getLayoutResId(context, "barcode_no_result"), this, false));
    }
}
