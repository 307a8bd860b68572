package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.KeepAttr;

/**
 * One hot category shown under the recommended deals (Gson bean of "hot_categorys").
 */
public class HotCategorys implements KeepAttr {
    public String name;
    public String schema;
    public String h5url;
}
