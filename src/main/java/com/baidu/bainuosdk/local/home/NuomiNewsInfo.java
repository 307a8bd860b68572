package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.KeepAttr;

/**
 * One headline of the home news ticker (Gson bean of "nuomiNews").
 */
public class NuomiNewsInfo implements KeepAttr {
    public String bannerId;
    public String advName;
    public String advDesc;
    public String cont;
    public String h5url;
}
