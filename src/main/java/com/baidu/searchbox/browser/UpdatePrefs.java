package com.baidu.searchbox.browser;

import android.net.ParseException;

/**
 * The name the bookmark and video code use for {@link WebAddress}.
 */
public class UpdatePrefs extends WebAddress {
    public UpdatePrefs(String address) throws ParseException {
        super(address);
    }
}
