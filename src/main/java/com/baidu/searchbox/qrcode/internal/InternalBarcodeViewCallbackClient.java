/*
 * Sits between BarcodeView's UI events and an optional external client. Every callback first goes
 * to the external client if one is set. Built-in behaviour, where there is any, runs only when
 * that client returns false. The built-in path drives the owning BarcodeView: going back, or
 * switching to the result, history or input view. Void callbacks such as setResult, addStatistic
 * and the result buttons are only forwarded, so they do nothing without an external client. The
 * external client can be swapped at any time through setExternalBarcodeViewCallbackClient.
 */
package com.baidu.searchbox.qrcode.internal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.qrcode.BarcodeViewCallbackClient;
import com.baidu.searchbox.qrcode.config.ToolType;
import com.baidu.searchbox.qrcode.history.BarcodeInfo;
import com.baidu.searchbox.qrcode.result.webfile.UrlType;
import com.baidu.searchbox.qrcode.result.webfile.WebFileChecker;
import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.ParsedResult;
import com.google.zxing.searchbox.client.result.ParsedResultType;
import com.google.zxing.searchbox.client.result.URIParsedResult;

import java.util.List;

/**
 * 内部默认提供的 {@link BarcodeView#setBarcodeViewCallbackClient} 实现，
 * 应用者同样可以通过设置 {@link #setExternalBarcodeViewCallbackClient} 添加外部
 * 回调。
 * 对于返回boolean值的回调方法，当外部回调返回false的时候，
 * 表示应用者未处理完成，需要 {@link BarcodeView} 中继续处理，true
 * 则表示完全处理此事件。
 * 
 */
public class InternalBarcodeViewCallbackClient extends
        BarcodeViewCallbackClient {
    public static final String TAG = "Internal";
    public static final boolean DEBUG = InternalBarcodeConfig.DEBUG;

    /**
     * The view that supplies the default back handling and view switches; it is set once in the
     * constructor.
     */
    private final BarcodeView mBarcodeView;

    /**
     * Optional; while null, every event takes the default path and forward-only callbacks become
     * no-ops.
     */
    private BarcodeViewCallbackClient mExternalClient;

    public InternalBarcodeViewCallbackClient (BarcodeView barcodeView) {
        mBarcodeView = barcodeView;
    }

    /**
     * Forwarded only; with no external client the result is dropped.
     */
    @Override
    public void setResult (int resultCode, Intent data) {
        if (mExternalClient != null) {
            mExternalClient.setResult(resultCode, data);
        }
    }

    @Override
    public void addStatistic (String value, List listVar) {
        if (mExternalClient != null) {
            mExternalClient.addStatistic(value, listVar);
        }
    }

    @Override
    public boolean onHistoryBackClick (View backView) {
        boolean handled = false;

        if (mExternalClient != null) {
            handled = mExternalClient.onHistoryBackClick(backView);
        }

        // Falls back to BarcodeView.onBackPressed only when no external client consumed the click,
        // and returns whatever that call reports.
        if (!handled) {
            handled = mBarcodeView.onBackPressed();
        }

        return handled;
    }

    @Override
    public boolean onHistoryItemClick (AdapterView adapterView,
            View historyItemView, int position, long id, BarcodeInfo barcodeInfo) {
        boolean handled = false;

        if (mExternalClient != null) {
            handled = mExternalClient.onHistoryItemClick(adapterView,
                    historyItemView, position, id, barcodeInfo);
        }

        // Rebuilds a Result from the stored history entry so the same result view used after a
        // live scan can show it.
        if (!handled) {
            long startTime = System.currentTimeMillis();

            Context context = historyItemView.getContext();

            Result result = BarcodeInfo.convertBarcodeInfo2Result(barcodeInfo);
            ParsedResult parsedResult = result.getParsedResult();
            // A URI that WebFileChecker recognises is retyped as WEB_FILE, which
            // InternalResultViewFactory maps to WebFileResultView instead of UriResultView.
            if (parsedResult instanceof URIParsedResult) {
                URIParsedResult uriResult = (URIParsedResult) parsedResult;
                if (WebFileChecker.checkWebFile(context, uriResult.getURI())) {
                    uriResult.setType(ParsedResultType.WEB_FILE);
                }
            }

            // The time spent on conversion and the web file check is logged only when DEBUG is on.
            long endTime = System.currentTimeMillis();
            if (DEBUG) {
                Log.d(TAG,
                        "onHistoryItemClick() cost " + (endTime - startTime)
                                + " ms.");
            }
            
            mBarcodeView.switch2ResultView(context, result);
        }

        // Always true: the click counts as consumed whether the external client or the default
        // path handled it.
        return true;
    }

    @Override
    public boolean onInputBackClick (View backView) {
        boolean handled = false;

        if (mExternalClient != null) {
            handled = mExternalClient.onInputBackClick(backView);
        }

        if (!handled) {
            handled = mBarcodeView.onBackPressed();
        }

        return handled;
    }

    @Override
    public boolean onInputConfirmClick (View confirmView, Result result) {
        boolean handled = false;

        if (mExternalClient != null) {
            handled = mExternalClient.onInputConfirmClick(confirmView, result);
        }

        if (!handled) {
            // The entered Result goes straight to the result view, without the web file check that
            // history items get.
            Context context = confirmView.getContext();
            mBarcodeView.switch2ResultView(context, result);
        }

        // As with onHistoryItemClick, the click is reported as consumed in every case.
        return true;
    }

    @Override
    public boolean onResultBackClick (View backView) {
        boolean handled = false;

        if (mExternalClient != null) {
            handled = mExternalClient.onResultBackClick(backView);
        }

        if (!handled) {
            // Same fallback as the other back callbacks: an unconsumed back press goes to
            // BarcodeView.onBackPressed.
            handled = mBarcodeView.onBackPressed();
        }

        return handled;
    }

    @Override
    public boolean onToolsClick (View view, ToolType toolType) {
        boolean handled = false;

        if (mExternalClient != null) {
            handled = mExternalClient.onToolsClick(view, toolType);
        }

        if (!handled) {
            Context context = view.getContext();
            // Only HISTORY and INPUT have a default. Any other tool, PICK included, leaves handled
            // false unless the external client took it.
            switch (toolType) {
            case HISTORY:
                mBarcodeView.switch2HistoryView(context);
                handled = true;
                break;

            case INPUT:
                mBarcodeView.switch2InputView(context);
                handled = true;
                break;

            default:
                break;
            }
        }

        return handled;
    }

    /**
     * Share, search, browse, email, play and download have no default here; without an external
     * client these clicks are ignored.
     */
    @Override
    public void onResultShareClick (View view, String content) {
        if (mExternalClient != null) {
            mExternalClient.onResultShareClick(view, content);
        }
    }

    @Override
    public void onResultSearchClick (View view, String content) {
        if (mExternalClient != null) {
            mExternalClient.onResultSearchClick(view, content);
        }
    }

    @Override
    public void onResultBrowseClick (View view, String url) {
        if (mExternalClient != null) {
            mExternalClient.onResultBrowseClick(view, url);
        }
    }

    @Override
    public void onResultEmailClick (View view, String emailAdress,
            String subject, String body) {
        if (mExternalClient != null) {
            mExternalClient.onResultEmailClick(view, emailAdress, subject, body);
        }
    }

    @Override
    public void onResultPlayClick (View view, UrlType urlType) {
        if (mExternalClient != null) {
            mExternalClient.onResultPlayClick(view, urlType);
        }
    }

    @Override
    public void onResultDownloadClick (View view, UrlType urlType) {
        if (mExternalClient != null) {
            mExternalClient.onResultDownloadClick(view, urlType);
        }
    }
    
    @Override
    public boolean onTorchClick(View view, boolean isOpen) {
        boolean handled = false;
        
        if (mExternalClient != null) {
            handled = mExternalClient.onTorchClick(view, isOpen);
        }
        
        // No built-in torch handling: the result is false unless an external client returns true.
        return handled;
    }

    /**
     * Replaces any earlier external client; passing null restores purely default handling.
     */
    public void setExternalBarcodeViewCallbackClient (
            BarcodeViewCallbackClient externalClient) {
        mExternalClient = externalClient;
    }

    @Override
    public String toString () {
        return "InternalBarcodeViewCallbackClient [mBarcodeView="
                + mBarcodeView + ", mExternalClient=" + mExternalClient + "]";
    }

}
