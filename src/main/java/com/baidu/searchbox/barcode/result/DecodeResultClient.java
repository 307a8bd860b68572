/*
 * Handles the scanner view's decode outcomes. When the hosting activity was started for a result
 * and its intent carries "qr_type", a successful decode returns the text to the caller and
 * finishes at once. Otherwise the result is reported to statistics and offered first to
 * Utility.preHandleResult, then to ResultActions.handleResultText. If it was handled and the scan
 * did not come from the search box, the activity finishes. The constructor's Context is cast to
 * Activity, so it must be one.
 */
package com.baidu.searchbox.barcode.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.barcode.entry.ResultActions;
import com.baidu.searchbox.qrcode.BarcodeViewDecodeClient;
import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.baidu.searchbox.util.Utility;
import com.google.zxing.searchbox.Result;

import java.util.ArrayList;
import java.util.List;

public class DecodeResultClient extends BarcodeViewDecodeClient {
    public DecodeResultClient(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * Stays null until setScanner is called; while it is null, statistics and the handleResultText
     * fallback are skipped.
     */
    private ResultActions scanner;

    private Context mContext;

    @Override
    public boolean onDecodeSuccess(DecodeSource source, Result rawResult) {
        boolean handled = false;
        // Statistics use the application context, while handling and finishing use the activity
        // itself.
        Context context = mContext.getApplicationContext();
        ResultActions scanner = getScanner();
        if (rawResult != null) {
            // A scan for a plugin (PluginBarcodeActivity waits for it, with "qr_type") hands its
            // text back; a light app's scanner, started without waiting, goes on as before.
            Activity activity = (Activity) mContext;
            if (activity.getCallingActivity() != null && activity.getIntent().hasExtra("qr_type")) {
                // The caller reads the scanned text from the "result" extra.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", rawResult.getText()));
                activity.finish();
                return true;
            }

            if (scanner != null) {
                // Stat scan statistic
                BarcodeUtils.reportScanStatistics(context, scanner, source, rawResult);

                // Sends a three-item record: the fixed values 0 and 2, followed by the parsed
                // result's type value.
                List<String> param = new ArrayList<>();
                param.add(String.valueOf(0));
                param.add(String.valueOf(2));
                param.add(String.valueOf(rawResult.getParsedResult().getType().getValue()));
                scanner.addStatistic(context,
                        0, param);
                com.baidu.searchbox.statistics2.StatisticsHelper.
                        onEventWithValue(context, "010012", rawResult.getParsedResult().toString());
            }
            // handleResultText is consulted only when preHandleResult declines the result.
            handled = Utility.preHandleResult(mContext, getScanner(), rawResult);
            if (!handled && getScanner() != null) {
                handled = getScanner().handleResultText(mContext, rawResult.getText());
            }

            if (handled && null != mContext && !getScanner().isCallFromSearchBox()) {
                ((Activity) mContext).finish();
            }
        } else {
            // A null result is left to the base class to handle.
            handled = super.onDecodeSuccess(source, rawResult);
        }
        return handled;
    }

    @Override
    public boolean onDecodeFailed(DecodeSource source, Result rawResult) {
        // A hint toast appears only when decoding a chosen picture fails; failures from other
        // sources show nothing, and the method returns false either way.
        if (source == DecodeSource.BITMAP_CHOOSE) {
            Toast toast = Toast.makeText(mContext, R.string.qr_sacnner_fail_hint, Toast.LENGTH_LONG);
            // Centers the toast, then shifts it 145 pixels below the center.
            toast.setGravity(Gravity.CENTER, 0, 145);
            toast.show();
        }
        return false;
    }

    public ResultActions getScanner() {
        return scanner;
    }

    public void setScanner(ResultActions scanner) {
        this.scanner = scanner;
    }
}
