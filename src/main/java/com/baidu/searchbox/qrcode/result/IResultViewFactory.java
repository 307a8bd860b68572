package com.baidu.searchbox.qrcode.result;

import android.content.Context;

import com.baidu.searchbox.qrcode.result.ui.BaseChildResultView;
import com.google.zxing.searchbox.Result;

/**
 * Makes the view that shows a scan result on the result screen.
 */
public interface IResultViewFactory {

    /** The view for result; null when this factory has none for it. */
    BaseChildResultView createResultView(Context context, Result result);
}
