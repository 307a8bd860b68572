/*
 * Gson mapping target for the config response. data.android holds the card bag, VIP and
 * personal-centre schema strings that ConfigInfoRequest stores in LocalPrefs.
 */
package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.KeepAttr;

import java.io.Serializable;

public class configInfo implements KeepAttr, Serializable {
    private static final long serialVersionUID = 1L;

    public Data data;

    public class AndroidData implements KeepAttr, Serializable{
        public String cardbag;//卡包
        public String vipindex;//会员
        public String myown;//个人中心
    }

    public class Data implements KeepAttr, Serializable{
        public AndroidData android;//安卓
    }
}
