package com.baidu.searchbox.qrcode.result.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.searchbox.client.result.WifiParsedResult;

/**
 * Follows the Wi-Fi connection that the Wi-Fi result's connect button started and shows its
 * outcome on the button: connected, or failed after a few tries.
 */
class WifiStateReceiver extends BroadcastReceiver {

    /** How many failed authentications are tolerated before the attempt counts as failed. */
    private static final int MAX_RETRIES = 3;

    final WifiResultView resultView;

    WifiStateReceiver(WifiResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!resultView.connectRequested || resultView.wifiManager == null || resultView.mResult == null) {
            return;
        }
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // Wi-Fi that the app turned on looks for networks as soon as it is up.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLED && resultView.wifiTurnedOnByApp) {
                resultView.wifiTurnedOnByApp = false;
                resultView.wifiManager.startScan();
            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                resultView.connectRetryCount++;
                if (resultView.connectRetryCount >= MAX_RETRIES) {
                    resultView.connectFailed = true;
                    resultView.connectRequested = false;
                    showState(context, "qrcode_wifi_connect_fail", true);
                }
                return;
            }
            SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            if (state == SupplicantState.COMPLETED && isTargetNetwork()) {
                resultView.connectRequested = false;
                showState(context, "qrcode_wifi_connected", false);
            }
        }
    }

    /** True when the network the device is on is the scanned one. */
    private boolean isTargetNetwork() {
        WifiParsedResult wifi = (WifiParsedResult) resultView.mResult.getParsedResult();
        WifiInfo info = resultView.wifiManager.getConnectionInfo();
        return info != null && TextUtils.equals(info.getSSID(), '"' + wifi.getSsid() + '"');
    }

    /** Shows the string named text on the connect button; enabled lets the user try again. */
    private void showState(Context context, String text, boolean enabled) {
        int resId = ResUtils.getStringResId(context, text);
        if (resId != 0) {
            resultView.connectButton.setText(resId);
        }
        resultView.connectButton.setEnabled(enabled);
        int bgResId = ResUtils.getDrawableResId(context, enabled ? "barcode_confirm_selector" : "barcode_result_operation_disable");
        if (bgResId != 0) {
            resultView.connectButton.setBackgroundResource(bgResId);
        }
    }
}
