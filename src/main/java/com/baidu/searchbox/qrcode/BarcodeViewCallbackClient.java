/*
 * Base adapter for the scanner, result, input and history UI callbacks. Ten optional hooks return
 * false by default. setResult, addStatistic and the browse, download, email, play and search
 * result actions are abstract, so every concrete client must supply those seven. A subclass
 * overrides only the boolean hooks it needs, and the rest keep the false default.
 */
package com.baidu.searchbox.qrcode;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.qrcode.config.ToolType;
import com.baidu.searchbox.qrcode.history.BarcodeInfo;
import com.baidu.searchbox.qrcode.result.webfile.UrlType;
import com.baidu.searchbox.qrcode.ui.HistoryView;
import com.baidu.searchbox.qrcode.ui.IResultViewCallbackClient;
import com.baidu.searchbox.qrcode.ui.InputView;
import com.baidu.searchbox.qrcode.ui.IScannerViewCallbackClient;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.AddressBookParsedResult;

import java.util.List;

/**
 * 处理BarcodeActivity的事件。
 *
 */
public abstract class BarcodeViewCallbackClient implements IScannerViewCallbackClient,
IResultViewCallbackClient, InputView.IInputViewCallbackClient, HistoryView.IHistoryViewCallbackClient {

    /**
     * Abstract; the concrete client decides how a result code and intent are handed back.
     */
    public abstract void setResult(int resultCode, Intent data);

    /**
     * 更新统计信息。
     */
    public abstract void addStatistic(String event, List valueList);

    /**
     * This and each boolean hook below return false and ignore their arguments unless a subclass
     * overrides them.
     */
    @Override
    public boolean onHistoryBackClick(View v) {
        return false;
    }

    @Override
    public boolean onHistoryClearClick(View v) {
        return false;
    }

    @Override
    public boolean onHistoryItemClick(AdapterView parent, View view, int position, long id,
            BarcodeInfo productInfo) {
        return false;
    }

    @Override
    public boolean onInputBackClick(View v) {
        return false;
    }

    @Override
    public boolean onInputConfirmClick(View v, Result rawResult) {
        return false;
    }

    @Override
    public boolean onResultAddContactClick(View v, AddressBookParsedResult contactAddressParsedResult) {
        return false;
    }

    @Override
    public boolean onResultBackClick(View v) {
        return false;
    }

    /**
     * The result actions declared abstract in this class have no default body, so leaving any of
     * them out stops a subclass from compiling.
     */
    @Override
    public abstract void onResultBrowseClick(View v, String url);

    @Override
    public boolean onResultCopyTextClick(View v, String text) {
        return false;
    }

    @Override
    public abstract void onResultDownloadClick(View v, UrlType fileType);

    @Override
    public abstract void onResultEmailClick(View v, String email, String subject, String emailContent);

    @Override
    public abstract void onResultPlayClick(View v, UrlType fileType);

    @Override
    public abstract void onResultSearchClick(View v, String searchFrom);

    /**
     * The ToolType argument identifies which tool button was pressed; the default ignores it.
     */
    @Override
    public boolean onToolsClick(View v, ToolType type) {
        return false;
    }

    @Override
    public boolean onTorchClick(View v, boolean torchState) {
        return false;
    }
}
