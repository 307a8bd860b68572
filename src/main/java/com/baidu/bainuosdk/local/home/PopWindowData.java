package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.KeepAttr;

import java.util.List;

/**
 * Response of /naserver/item/splashpage: the home pop-up with its buttons and the small floating
 * picture (Gson bean; field names are the JSON keys).
 */
public class PopWindowData implements KeepAttr {
    public Data data;

    /** The "data" object. */
    public static class Data implements KeepAttr {
        public PopInfo popInfo;
        public SuspendInfo suspendInfo;
    }

    /** The pop-up: its id decides whether it was shown already. */
    public static class PopInfo implements KeepAttr {
        public int id;
        public String picUrl;
        public List<ButtonInfo> buttonInfo;
    }

    /** A pop-up button and the link it opens. */
    public static class ButtonInfo implements KeepAttr {
        public String btnText;
        public String jumpLink;
        public String h5url;
    }

    /** The floating picture and the link it opens. */
    public static class SuspendInfo implements KeepAttr {
        public String picUrl;
        public String cont;
        public String h5url;
    }
}
