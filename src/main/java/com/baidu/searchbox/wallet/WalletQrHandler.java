/*
 * Decides whether a scanned QR value matches the wallet's QR rules. It loads the rule list through
 * WalletQrListGrabber and tests the value with isRegularMatch.
 */
package com.baidu.searchbox.wallet;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.wallet.data.WalletQrList;
import com.baidu.searchbox.wallet.data.WalletQrListGrabber;

public class WalletQrHandler {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    public boolean handleQrResult(Context context,String qrValue) {
        WalletQrListGrabber grabber = new WalletQrListGrabber(context);
        WalletQrList useList = grabber.loadQrList();
        boolean isThirdQr = false;

        // The list is loaded again on every call. A missing list or an empty value yields false
        // without any matching.
        if (useList != null && !TextUtils.isEmpty(qrValue)) {
            isThirdQr = useList.isRegularMatch(qrValue);
        }
        return isThirdQr;
    }
}
