/*
 * Starts connecting to the scanned Wi-Fi network when the connect button is tapped. It resets the
 * view's connection flags, switches Wi-Fi on when needed and hands the parsed result to
 * WifiConfigManager.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.searchbox.client.android.wifi.WifiConfigManager;
import com.google.zxing.searchbox.client.result.WifiParsedResult;

class WifiConnectClickListener implements View.OnClickListener
{
    final WifiResultView resultView;

    WifiConnectClickListener(WifiResultView nWifiResultView)
    {
        resultView = nWifiResultView;
    }

    @Override
    public void onClick(View view)
    {
        WifiParsedResult wifiResult = (WifiParsedResult) resultView.mResult.getParsedResult();

        // Reset before each attempt so that state left by an earlier tap does not carry over.
        resultView.connectRequested = true;
        resultView.connectFailed = false;
        resultView.connectRetryCount = 0;
        // If Wi-Fi is off, the hotspot is switched off through setWifiApEnabled before Wi-Fi is
        // enabled, and wifiTurnedOnByApp records this. If Wi-Fi is on, a fresh scan is requested
        // instead.
        if (!resultView.wifiManager.isWifiEnabled()) {
            resultView.wifiTurnedOnByApp = true;
            resultView.setWifiApEnabled(false);
            resultView.wifiManager.setWifiEnabled(true);
        } else {
            resultView.wifiManager.startScan();
        }
        Context context = resultView.getContext();
        int resId = ResUtils.getStringResId(context, "qrcode_wifi_connecting");
        // The button shows the connecting text on the disabled background.
        resultView.connectButton.setText(resultView.getResources().getString(resId));
        int bgResId = ResUtils.getDrawableResId(context, "barcode_result_operation_disable");
        resultView.connectButton.setBackgroundResource(bgResId);

        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfigManager configManager = new WifiConfigManager(manager);
        configManager.execute(wifiResult);
    }
}
