/*
 * Barcode result screen that hands its work to a separate ResultView. On create, the ResultView
 * attaches itself to this view. Each result is split into source type, raw text, a history flag
 * and display text, which the ResultView then processes. On destroy, the ResultView is shut down
 * before the parent's own cleanup.
 */
package com.baidu.searchbox.barcode.result;

import android.content.Context;
import android.os.Bundle;

import com.baidu.searchbox.barcode.entry.ResultView;
import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.baidu.searchbox.qrcode.result.IActionBarRightZoneCallback;
import com.baidu.searchbox.qrcode.result.ui.BarcodeResultView;
import com.baidu.searchbox.qrcode.ui.IResultViewCallbackClient;
import com.google.zxing.searchbox.Result;

public class ProductResultView extends BarcodeResultView {

    ResultView resultView;

    public ProductResultView(Context context, ResultView resultView) {
        super(context);
        this.resultView = resultView;
    }

    @Override
    public void setShareButtonCallback(IActionBarRightZoneCallback cb) {
        // The share button is set up through the ResultView, which receives a listener holding
        // this view and the action-bar callback.
        resultView.setListener(new ShareButtonListenerImpl(this, cb));
    }

    public void setResultViewHandler(ResultView view) {
        this.resultView = view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the base view is initialised before the ResultView
        // attaches to it.
        resultView.attachToParent(this);
    }

    @Override
    public void setResult(Result bResult, IResultViewCallbackClient callback) {
        super.setResult(bResult, callback);
        String result = bResult.getParsedResult().getDisplayResult();
        int barcodeType = bResult.getBarcodeFormat().getValue();
        resultView.setSourceType(bResult.getBarcodeType().getValue());
        resultView.setReferrer(bResult.getText());
        // setHistory gets false only when the result came from a history record, and true for
        // every other decode source.
        resultView.setHistory(DecodeSource.HISTORY_RECORD != bResult.getDecodeSource());
        resultView.scanBarcode(getContext(), result, barcodeType);
    }

    @Override
    public void onDestroy() {
        resultView.onDestroy();
        super.onDestroy();
    }
}
