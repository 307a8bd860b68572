/*
 * Chooses the child view for a decoded result. ISBN and PRODUCT results get a ProductResultView
 * wired to the ResultView callback. So do TEXT results whose barcode type is BarcodeType.BAR_CODE.
 * A LIGHTAPP result instead asks the callback to open a container for its page id. Every other
 * case, including a null result, returns null.
 */
package com.baidu.searchbox.barcode.result;

import android.content.Context;

import com.baidu.searchbox.barcode.entry.ResultView;
import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.ResultViewFactory;
import com.baidu.searchbox.qrcode.result.ui.BaseChildResultView;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.LightAppParsedResult;
import com.google.zxing.searchbox.client.result.ParsedResultType;

public class ResultViewCreator extends ResultViewFactory {

    ResultView callback;

    public ResultViewCreator(ResultView cb) {
        callback = cb;
    }

    @Override
    public BaseChildResultView createResultView(Context mContext, Result result) {
        if (result != null) {
            ParsedResultType type = result.getParsedResult().getType();
            switch (type) {
                case ISBN:
                case PRODUCT:
                    return new ProductResultView(mContext, callback);
                case TEXT:
                    if (BarcodeType.BAR_CODE == result.getBarcodeType()) {
                        return new ProductResultView(mContext, callback);
                    }
                    break;
                case LIGHTAPP:
                    // The cast holds because the parsed type is LIGHTAPP.
                    String pageId = ((LightAppParsedResult) result.getParsedResult()).getPageId();
                    // After opening the container, control falls through to return null, so no
                    // child view is built for light apps.
                    callback.openXSearchContainer(mContext, pageId);
                    break;
            }
        }

        return null;
    }
}
