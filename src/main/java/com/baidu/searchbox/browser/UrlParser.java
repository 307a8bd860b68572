package com.baidu.searchbox.browser;

import android.net.ParseException;

/**
 * The name the browser window and the visited-site store use for {@link WebAddress}.
 */
public class UrlParser extends WebAddress {
    public UrlParser(String address) throws ParseException {
        super(address);
    }
}
