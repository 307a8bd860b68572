/*
 * Reacts to taps on the scanner screen's tools, result actions and history list. Most handlers
 * record a statistic through the ResultActions given by setScanner, then call the base class so
 * its default behaviour still runs. The share, search, download, play and create handlers call the
 * scanner without a null check, so setScanner must run before those taps arrive. The constructor's
 * Context supplies the application context for statistics, and receives setResult when it is a
 * CodeScannerActivity.
 */
package com.baidu.searchbox.barcode.result;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.barcode.entry.CodeScannerActivity;
import com.baidu.searchbox.barcode.entry.ResultActions;
import com.baidu.searchbox.qrcode.BarcodeViewCallbackClient;
import com.baidu.searchbox.qrcode.config.ToolType;
import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.baidu.searchbox.qrcode.history.BarcodeInfo;
import com.baidu.searchbox.qrcode.result.webfile.UrlType;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.wallet.WalletManager;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.AddressBookParsedResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanViewClickClient extends BarcodeViewCallbackClient {

    private ResultActions scanner;

    private Context mActivity;

    /**
     * Holds the time in milliseconds of the last pick-picture or take-picture tap.
     */
    private long lastActionTime;

    public ScanViewClickClient(Context activity) {
        mActivity = activity;
    }

    private ResultActions getScanner() {
        return scanner;
    }

    public void setScanner(ResultActions actions) {
        scanner = actions;
    }

    /**
     * Does nothing, so key-named statistic events raised by the base class are dropped; counters
     * go through ResultActions instead.
     */
    @Override
    public void addStatistic(String keyName, List arrayElements) {
    }

    @Override
    public boolean onToolsClick(View clickedView, ToolType type) {
        Context context = mActivity.getApplicationContext();
        ResultActions scanner = getScanner();
        // true means the click was handled here and the default handling is skipped
        boolean callSuper = false;
        switch (type) {
            case CREATE:
                callSuper = true;
                openDreamQrLightApp();
                break;
            case PICK:
                StatisticsHelper.onEvent(context, "010014");
                lastActionTime = System.currentTimeMillis();
                break;
            case TAKE_PICTURE:
                lastActionTime = System.currentTimeMillis();
                break;
            case INPUT:
                if (scanner != null) {
                    scanner.addStatistic(context, 3, null);
                }
                break;
            case HISTORY:
                if (scanner != null) {
                    scanner.addStatistic(context, 2, null);
                }
                break;
            case PAYMENT:
                // PAYMENT opens the wallet service, then records the tap in two separate
                // statistics systems.
                WalletManager.getInstance(context).accessWalletService(512L, null);
                //应该传一个常量
                StatisticsHelper.onEvent(context, "010010");
                // put with a non-null key and a string value does not throw in practice; the catch
                // only satisfies the checked exception.
                JSONObject ext = new JSONObject();
                try {
                    ext.put("type", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsManager.getInstance().reportEvent("0020100275t", ext);

                break;
            default:
        }
        // When callSuper is false, the base class handles the tap and decides the return value,
        // e.g. PICK records the time and then defers. When callSuper is true, as for CREATE, the
        // method returns true and skips the base class.
        return !callSuper ? super.onToolsClick(clickedView, type) : callSuper;
    }

    private void openDreamQrLightApp() {
        this.getScanner().openDreamQrLightApp();
    }

    @Override
    public void onResultShareClick(View clickedView, String contentToShare) {
        // Assumes a scanner is set; the share text goes straight to it.
        this.getScanner().shareContent(contentToShare);
    }

    @Override
    public void onResultBrowseClick(View clickedView, String url) {
        ResultActions scanner = getScanner();
        if (scanner != null) {
            // The link opens first, then statistic 4 is recorded.
            scanner.browseLinkInSearchBox(url);
            scanner.addStatistic(mActivity.getApplicationContext(), 4, null);
        }
    }

    @Override
    public void onResultEmailClick(View clickedView, String email, String subject,
                                   String contents) {
        ResultActions scanner = getScanner();
        if (scanner != null) {
            // If sendEmail returns false, a "not found" toast appears; statistic 5 is recorded
            // either way.
            if (!this.getScanner().sendEmail(email, subject, contents)) {
                Toast.makeText(clickedView.getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
            scanner.addStatistic(mActivity.getApplicationContext(), 5, null);
        }
    }

    @Override
    public void onResultSearchClick(View clickedView, String url) {
        this.getScanner().launchSearch(url);
    }

    @Override
    public void onResultDownloadClick(View clickedView, UrlType url) {
        // A null view or a null UrlType makes the tap do nothing.
        if (clickedView != null && url != null) {
            int type = url.getType();
            String downloadUrl = url.getDownloadUrl();
            String originalUrl = url.getOriginalUrl();
            // urlWithAgrs holds the value of getFileName().
            String urlWithAgrs = url.getFileName();
            // For a cloud link of type -1 or 7, the original URL opens in the browser instead of
            // downloading, and a null original URL does nothing. Every other link goes to the
            // scanner's download handler with its type, both URLs and the file name.
            if (url.isBaiduCloud() && ((-1 == type) || (7 == type))) {
                if (originalUrl != null) {
                    this.getScanner().browseLinkInSearchBox(originalUrl);

                }
            } else {
                this.getScanner().onResultDownloadClick(clickedView, type, downloadUrl, originalUrl, urlWithAgrs);
            }
        }
    }

    @Override
    public void onResultPlayClick(View clickedView, UrlType videoType) {
        if (clickedView != null && videoType != null) {
            String downloadUrl = videoType.getDownloadUrl();
            String originalUrl = videoType.getOriginalUrl();
            // Passes the video's download URL and original URL to the scanner, which decides how
            // to play it.
            this.getScanner().onResultPlayClick(clickedView, downloadUrl, originalUrl);
        }
    }

    @Override
    public boolean onHistoryItemClick(AdapterView parent, View view, int position,
                                      long itemId, BarcodeInfo item) {
        Context context = mActivity.getApplicationContext();
        ResultActions scanner = getScanner();
        if (scanner != null) {
            // Records the history entry's type as a one-item list, then lets the base class open
            // the item.
            ArrayList<String> content = new ArrayList<String>(1);
            content.add(String.valueOf(item.getType()));
            scanner.addStatistic(context, 6, content);
        }

        return super.onHistoryItemClick(parent, view, position, itemId, item);
    }

    @Override
    public boolean onTorchClick(View clickedView, boolean enable) {
        // Logs the torch tap whether it turns the torch on or off; the base class then toggles it.
        StatisticsHelper.onEvent(mActivity.getApplicationContext(), "010013");
        return super.onTorchClick(clickedView, enable);
    }

    @Override
    public boolean onResultAddContactClick(View clickedView, AddressBookParsedResult parsedResult) {
        ResultActions scanner = getScanner();
        if (scanner != null) {
            scanner.addStatistic(mActivity.getApplicationContext(), 8, null);
        }
        return super.onResultAddContactClick(clickedView, parsedResult);
    }

    @Override
    public boolean onResultCopyTextClick(View clickedView, String copied) {
        ResultActions scanner = getScanner();
        if (scanner != null) {
            scanner.addStatistic(mActivity.getApplicationContext(), 9, null);
        }
        return super.onResultCopyTextClick(clickedView, copied);
    }

    @Override
    public boolean onHistoryClearClick(View clickedView) {
        ResultActions scanner = getScanner();
        if (scanner != null) {
            scanner.addStatistic(mActivity.getApplicationContext(), 10, null);
        }
        return super.onHistoryClearClick(clickedView);
    }

    @Override
    public boolean onInputConfirmClick(View clickedView, Result manualInput) {
        ResultActions scanner = getScanner();
        if (scanner != null) {
            // Records statistic 11, then reports the typed text as a scan with source
            // MANUAL_INPUT. Manual entries therefore appear in the same scan records as camera or
            // picture decodes.
            scanner.addStatistic(mActivity.getApplicationContext(), 11, null);

            //Stat manual input scanner statistic
            BarcodeUtils.reportScanStatistics(mActivity.getApplicationContext(),
                    scanner, DecodeSource.MANUAL_INPUT, manualInput);
        }
        return super.onInputConfirmClick(clickedView, manualInput);
    }

    @Override
    public void setResult(int resultCode, Intent result) {
        // Any other Context drops the result silently, because this override never calls the base
        // class.
        if (mActivity instanceof CodeScannerActivity) {
            ((CodeScannerActivity) mActivity).setScannerResult(resultCode, result);
        }
    }
}
