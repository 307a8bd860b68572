package com.baidu.bainuosdk.personal;

import com.baidu.bainuosdk.local.BaseNetBean;
import com.baidu.bainuosdk.local.KeepAttr;

import java.util.ArrayList;

/**
 * Response of /naserver/user/myown: the order categories of the personal page (Gson bean; field
 * names are the JSON keys).
 */
public class MineData extends BaseNetBean {
    private static final long serialVersionUID = 1L;

    public Data data;

    /** The "data" object. */
    public static class Data implements KeepAttr {
        public ArrayList<OrderCategory> personal_list;
    }

    /** One order category: its name, icon and the link it opens. */
    public static class OrderCategory implements KeepAttr {
        public String name;
        public String icon;
        public String schema;
        public String h5url;
    }
}
