package com.baidu.searchbox.browser;

import android.net.ParseException;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web address split into scheme, user info, host, port and path. A missing scheme means http;
 * the port defaults to the scheme's. Callers may change the parts and rebuild the address with
 * {@link #toString()}.
 */
public class WebAddress {

    public String mScheme;
    public String mHost;
    public int mPort;
    public String mPath;
    public String mAuthInfo;

    /** scheme://, user info@, host (or [ipv6]), :port, and the rest. */
    private static final Pattern ADDRESS = Pattern.compile(
            "(?:([a-zA-Z][a-zA-Z0-9+.\\-]*)://)?(?:([^/?#@]*)@)?(\\[[^\\]]*\\]|[^/?#:]*)?(?::(\\d*))?(.*)",
            Pattern.DOTALL);

    /**
     * Parses the address.
     *
     * @throws ParseException when the address is null or its port is not a number
     */
    public WebAddress(String address) throws ParseException {
        if (address == null) {
            throw new ParseException("address is null");
        }
        Matcher m = ADDRESS.matcher(address.trim());
        if (!m.matches()) {
            throw new ParseException("Bad address");
        }
        mScheme = m.group(1) != null ? m.group(1).toLowerCase(Locale.ROOT) : "";
        mAuthInfo = m.group(2) != null ? m.group(2) : "";
        mHost = m.group(3) != null ? m.group(3) : "";
        mPort = -1;
        String port = m.group(4);
        if (port != null && port.length() > 0) {
            try {
                mPort = Integer.parseInt(port);
            } catch (NumberFormatException e) {
                throw new ParseException("Bad port");
            }
        }
        String path = m.group(5);
        mPath = path != null && path.length() > 0 ? (path.charAt(0) == '/' ? path : "/" + path) : "/";

        if (mPort == 443 && mScheme.length() == 0) {
            mScheme = "https";
        } else if (mPort == -1) {
            mPort = "https".equals(mScheme) ? 443 : 80;
        }
        if (mScheme.length() == 0) {
            mScheme = "http";
        }
    }

    /** The host name (the part that names the server). */
    public String getHostAddress() {
        return mHost;
    }

    /** The address again, without the port when it is the scheme's default. */
    @Override
    public String toString() {
        String port = "";
        if ((mPort != 443 && "https".equals(mScheme)) || (mPort != 80 && "http".equals(mScheme))) {
            port = ":" + mPort;
        }
        String authInfo = mAuthInfo.length() > 0 ? mAuthInfo + "@" : "";
        return mScheme + "://" + authInfo + mHost + port + mPath;
    }
}
