package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.KeepAttr;

/**
 * The user's membership on the home page (Gson bean of "vipInfo"); member_status 1 is a VIP.
 */
public class VIPInfo implements KeepAttr {
    public int member_status;
}
