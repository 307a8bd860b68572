package com.google.zxing.searchbox.client.result;

/** A Wi-Fi network to join: name, security type (WEP, WPA, nopass) and password. */
public final class WifiParsedResult extends ParsedResult {

    private final String ssid;
    private final String networkEncryption;
    private final String password;
    private final boolean hidden;

    public WifiParsedResult(String networkEncryption, String ssid, String password, boolean hidden) {
        super(ParsedResultType.WIFI);
        this.ssid = ssid;
        this.networkEncryption = networkEncryption;
        this.password = password;
        this.hidden = hidden;
    }

    public String getSsid() {
        return ssid;
    }

    public String getNetworkEncryption() {
        return networkEncryption;
    }

    public String getPassword() {
        return password;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String getDisplayResult() {
        return ResultParser.join(ssid, networkEncryption, password);
    }
}
