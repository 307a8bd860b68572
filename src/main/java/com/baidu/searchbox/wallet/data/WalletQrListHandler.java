/*
 * Receives the network result of the wallet QR list request, logs status, headers and result when
 * the grabber's DEBUG flag is on, and hands a non-empty list to a background write. A successful
 * response goes through handleResponse into saveResponse. saveResponse starts a
 * WalletQrListWriteTask on a named thread and gives it this handler, and the task reaches the
 * grabber through the grabber field. Network failures and empty responses are only logged.
 */
package com.baidu.searchbox.wallet.data;

import android.util.Log;

import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class WalletQrListHandler extends ResponseCallback.ResponseHandler2 {
    /**
     * Read by WalletQrListWriteTask to save the list and to get the context used for storing its
     * version.
     */
    final WalletQrListGrabber grabber;
    
    WalletQrListHandler(WalletQrListGrabber grabber) {
        this.grabber = grabber;
    }

    @Override
    public void handleResponse(int status, List headers, Object result) {
        // The raw result is cast to WalletQrList, so a result of any other type throws
        // ClassCastException here.
        saveResponse(status, headers, (WalletQrList) result);
    }

    @Override
    public void handleNetException(int status) {
        if (WalletQrListGrabber.DEBUG) {
            Log.d("WalletQrListGrabber", "handleNetException status: " + status);
        }
    }

    @Override
    public void handleNoResponse(int status, List headers) {
        if (WalletQrListGrabber.DEBUG) {
            Log.d("WalletQrListGrabber", "handleNoResponse status: " + status);
            if (headers != null) {
                // Only non-null headers advance the counter, so the logged indices skip null
                // entries.
                int i = 0;
                for (RequestParam p : (List<RequestParam>) headers) {
                    if (p != null) {
                        Log.d("WalletQrListGrabber", "handleNoResponse header[" + i + "]: " + p.toString());
                        i++;
                    }
                }
            }
        }
    }

    public void saveResponse(int status, List<RequestParam<String>> headers, WalletQrList result) {
        if (WalletQrListGrabber.DEBUG) {
            Log.d("WalletQrListGrabber", "handleResponse status: " + status);
            if (headers != null) {
                int i = 0;
                for (RequestParam p : headers) {
                    if (p != null) {
                        Log.d("WalletQrListGrabber", "handleResponse header[" + i + "]: " + p.toString());
                        i++;
                    }
                }
            }
            if (result != null) {
                Log.d("WalletQrListGrabber", "handleResponse r: " + result.toString());
            }
        }
        // A null result, or one whose list is missing or empty, starts no write task, so neither
        // the list nor its version is saved.
        if (result != null && result.getRegularList() != null && result.getRegularList().size() > 0) {
            TaskScheduler.runInThread(new WalletQrListWriteTask(this, result), "wallet_qr_list_write_thread");
        }
    }
}
