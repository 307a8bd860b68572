/*
 * Default result-view factory that returns null for every context and decode result; a subclass
 * overrides createResultView to supply a real view.
 */
package com.baidu.searchbox.qrcode;

import android.content.Context;

import com.baidu.searchbox.qrcode.result.IResultViewFactory;
import com.baidu.searchbox.qrcode.result.ui.BaseChildResultView;
import com.google.zxing.searchbox.Result;

/**
 * QR结果界面界面架构产生器。
 */
public class ResultViewFactory implements IResultViewFactory {

    @Override
    public BaseChildResultView createResultView(Context context, Result rawResult) {
        return null;
    }
}
