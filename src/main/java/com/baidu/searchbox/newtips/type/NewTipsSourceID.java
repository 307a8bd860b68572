/*
 * Lists the data sources that feed tips, and buildSourceType maps a configuration string to one of
 * them.
 */
package com.baidu.searchbox.newtips.type;

public enum NewTipsSourceID {

    // 下载中心的红点需求
        Downloading, DownloadUnread, // 下载红点
        UpdateInSettingItem, UpdateInAccountHandleItem, UpdateInVoiceLoginItem, // 设置相关
        LifePlusNewTxt,
        MyOrder, //我的预订
        MyRobot, //我的订阅
        MyCard,    //我的卡包
        MyCoupon; //我的优惠券

    /**
     * Case-insensitive scan; unknown or null input returns null, which NodeSourceRelation.parse
     * rejects.
     */
    public static NewTipsSourceID buildSourceType(String sourceStr) {
        for (NewTipsSourceID sourceId : NewTipsSourceID.values()) {
            if (sourceId.name().equalsIgnoreCase(sourceStr)) {
                return sourceId;
            }
        }
        return null;
    }
}
