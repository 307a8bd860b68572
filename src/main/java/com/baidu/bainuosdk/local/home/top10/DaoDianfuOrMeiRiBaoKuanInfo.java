package com.baidu.bainuosdk.local.home.top10;

import com.baidu.bainuosdk.local.KeepAttr;

/**
 * A pay-in-store or daily-deal card beside the top-10 block (Gson bean of "daoDianfu" and
 * "meiRiBaoKuan"). Empty colours are filled with the card style's defaults.
 */
public class DaoDianfuOrMeiRiBaoKuanInfo implements KeepAttr {
    public String titlePictureUrl;
    public String subTitle;
    public String subTitleColor;
    public String backgroundColor;
    public String pictureUrl;
    public String cont;
    public String h5url;
}
