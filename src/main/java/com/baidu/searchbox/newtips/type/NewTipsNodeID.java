/*
 * Lists the UI nodes that can show a tip, and buildNodeType maps a configuration string to one of
 * them.
 */
package com.baidu.searchbox.newtips.type;

public enum NewTipsNodeID {

    PersonalTab, // 个人中心入口
    PersonalDownloadItem, // 个人中心-下载入口
    PersonalSettingsItem, // 个人中心-设置入口
    BrowserMenu, // 浏览器菜单按钮
    BrowserMenuItem, // 浏览器菜单-设置项
    DownloadActivity, // 下载中心
    DiscoveryTab, // 发现TAB
    PersonalMyOrder, // 我的预订
    PersonalMyRobot, // 我的订阅
    PersonalMyCouponCard, // 我的优惠
    MyCoupon, //我的优惠券
    MyCard;    //我的卡包

    /**
     * Scans the constants comparing names without case; unknown or null input returns null, which
     * NewTipsNode.parse turns into a JSONException.
     */
    public static NewTipsNodeID buildNodeType(String nodeStr) {
        for (NewTipsNodeID nodeId : NewTipsNodeID.values()) {
            if (nodeId.name().equalsIgnoreCase(nodeStr)) {
                return nodeId;
            }
        }
        return null;
    }
}
