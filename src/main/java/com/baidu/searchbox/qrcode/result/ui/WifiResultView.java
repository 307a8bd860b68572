/*
 * Shows a scanned Wi-Fi result, with the SSID, encryption and password, zones to share or copy a
 * prepared summary, and a button to connect. onCreate must run before setResult, because the
 * connected check in setResult reads wifiManager. onCreate obtains wifiManager and registers
 * WifiStateReceiver for supplicant, scan, Wi-Fi state and connectivity broadcasts, and onDestroy
 * unregisters it. The connection flags and the button are package-visible so that the listeners
 * and the receiver built on this view can share them.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.ui.IResultViewCallbackClient;
import com.baidu.searchbox.qrcode.utils.ResUtils;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.WifiParsedResult;

import java.lang.reflect.Method;
import java.util.List;

public class WifiResultView extends BaseChildResultView {

    /**
     * Created with this view, registered in onCreate, and unregistered and dropped in onDestroy.
     */
    private WifiStateReceiver wifiStateReceiver = new WifiStateReceiver(this);
    WifiManager wifiManager;
    /**
     * On each tap, WifiConnectClickListener sets connectRequested to true, connectFailed to false
     * and connectRetryCount to 0.
     */
    boolean connectRequested = false;
    boolean connectFailed = false;
    boolean connectPending = false;
    /**
     * Set to true only when a connect tap found Wi-Fi off and switched it on.
     */
    boolean wifiTurnedOnByApp = false;

    Button connectButton;
    /**
     * Built in setResult from the SSID, the displayed password and the displayed encryption. The
     * copy and share listeners read it.
     */
    String shareText;

    private TextView ssidText;
    private TextView encryptionText;
    private TextView passwordText;
    private View shareZone;
    private View copyZone;

    int connectRetryCount = 0;

    public WifiResultView(Context context) {
        super(context);
    }

    public WifiResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WifiResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean selfScroll() {
        return false;
    }

    @Override
    public void setResult(Result result, IResultViewCallbackClient barcodeViewClient) {
        super.setResult(result, barcodeViewClient);
        Context context = getContext();
        int resultViewlayoutId = ResUtils.getLayoutResId(context, "barcode_wifi_result");
        View resultView = LayoutInflater.from(context).inflate(resultViewlayoutId, this, false);

        ssidText = (TextView) resultView.findViewById(ResUtils.getIdResId(context, "ssid"));
        encryptionText = (TextView) resultView.findViewById(ResUtils.getIdResId(context, "encryption"));
        passwordText = (TextView) resultView.findViewById(ResUtils.getIdResId(context, "passwd"));
        shareZone = resultView.findViewById(ResUtils.getIdResId(context, "share_zone"));
        if(BarcodeView.sConfig.isResultShare()){
            shareZone.setOnClickListener(new WifiShareClickListener(this));
        }else{
            shareZone.setVisibility(GONE);
        }
        copyZone = resultView.findViewById(ResUtils.getIdResId(context, "copy_zone"));
        copyZone.setOnClickListener(new WifiCopyClickListener(this));
        connectButton = (Button) resultView.findViewById(ResUtils.getIdResId(context, "connect"));
        connectButton.setOnClickListener(new WifiConnectClickListener(this));

        // Display the network name and type
        WifiParsedResult wifiResult = (WifiParsedResult)mResult.getParsedResult();
        ssidText.setText(wifiResult.getSsid());

        String networkEncryption = wifiResult.getNetworkEncryption();
        String password = wifiResult.getPassword();
        // nopass and omit, in any letter case, are shown as a localized no-encryption string. The
        // raw value is still what the connected check below uses.
        if ("nopass".equalsIgnoreCase(wifiResult.getNetworkEncryption()) || "omit".equalsIgnoreCase(wifiResult.getNetworkEncryption())) {
            int resId = ResUtils.getStringResId(context, "qrcode_wifi_noencryption");
            networkEncryption = getResources().getString(resId);
        }
        // Only an exactly empty password gets the localized placeholder; a null password passes
        // through unchanged.
        if (TextUtils.equals("", wifiResult.getPassword())) {
            int resId = ResUtils.getStringResId(context, "qrcode_wifi_nopasswd");
            password = getResources().getString(resId);
        }
        encryptionText.setText(networkEncryption);
        passwordText.setText(password);
        int resId = ResUtils.getStringResId(context, "qrcode_wifi_share");
        // Uses the displayed values, so the shared text carries the localized placeholders rather
        // than the raw ones.
        shareText = getResources().getString(resId, wifiResult.getSsid(), password, networkEncryption);

        // Disable the connect button when already connected to this network.
        if (isConnectedTo(wifiResult.getSsid(), wifiResult.getNetworkEncryption())) {
            // Done only when already on this network; otherwise the button keeps its layout state.
            connectButton.setEnabled(false);
            resId = ResUtils.getStringResId(context, "qrcode_wifi_connected");
            connectButton.setText(getResources().getString(resId));
            int bgResId = ResUtils.getDrawableResId(context, "barcode_result_operation_disable");
            connectButton.setBackgroundResource(bgResId);
        }
        addView(resultView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();

        // Covers the four broadcasts the receiver is registered for.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        context.registerReceiver(wifiStateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        Context context = getContext();
        // Uses the same context as the registration in onCreate; the receiver is dropped
        // afterwards.
        context.unregisterReceiver(wifiStateReceiver);
        wifiStateReceiver = null;
        super.onDestroy();
    }

    /**
     * Returns true only when the scan check passes and the current connection matches. The
     * connection's SSID must equal the given one wrapped in double quotes, with supplicant state
     * COMPLETED; for example, ssid Home must match "Home" from getSSID.
     */
    private boolean isConnectedTo(String ssid, String networkEncryption) {
        if (matchesScanCapabilities(ssid, networkEncryption)) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String activeSSID = wifiInfo.getSSID();
            SupplicantState activeState = wifiInfo.getSupplicantState();
            if (TextUtils.equals(activeSSID, '"' + ssid + '"') && activeState == SupplicantState.COMPLETED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the first scan entry with a matching SSID is checked. "nopass" and "omit" match an entry
     * advertising no WEP, WPA or RSN; any other encryption is a case-insensitive substring test,
     * e.g. "WPA" matches "[WPA2-PSK-CCMP][ESS]". No scan results gives false.
     */
    final boolean matchesScanCapabilities(String ssid, String networkEncryption) {
        // Checks whether the first scanned network with this SSID advertises the given encryption
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                if (TextUtils.equals(scanResult.SSID, ssid)) {
                    String caps = scanResult.capabilities.toUpperCase();
                    if ("nopass".equalsIgnoreCase(networkEncryption) || "omit".equalsIgnoreCase(networkEncryption)) {
                        return !caps.contains("WEP") && !caps.contains("WPA") && !caps.contains("RSN");
                    }
                    return caps.contains(networkEncryption.toUpperCase());
                }
            }
        }
        return false;
    }

    /**
     * Calls WifiManager's hidden setWifiApEnabled by reflection with an empty WifiConfiguration,
     * and turns Wi-Fi off first when enabling. Any exception, such as the method being absent,
     * gives false.
     */
    public boolean setWifiApEnabled(boolean enabled) {
        if (enabled) {
            wifiManager.setWifiEnabled(false);
        }
        boolean status = false;
        try {
            WifiConfiguration mWifiAPConfig = new WifiConfiguration();
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, boolean.class);
            status = ((Boolean) method.invoke(wifiManager, mWifiAPConfig, enabled)).booleanValue();
        } catch (Exception e) {
        }
        return status;
    }
}
