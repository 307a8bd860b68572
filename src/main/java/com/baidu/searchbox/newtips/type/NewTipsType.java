/*
 * Lists the ways a node can display a tip.
 */
package com.baidu.searchbox.newtips.type;

public enum NewTipsType {

    NO, // 不显示
    DOT, // 只显示小圆点
    NUM, // 只显示数字
    TXT, // 只显示文字
    TXT_RED_BG, // 文字红底色
    TIME;   // 以时间为单位的新提示类型
    
    /**
     * Unlike the ID lookups, this never returns null: unknown, empty or null input falls back to
     * NO.
     */
    public static NewTipsType buildTipsType(String typeStr) {
        for (NewTipsType tipsType : NewTipsType.values()) {
            if (tipsType.name().equalsIgnoreCase(typeStr)) {
                return tipsType;
            }
        }
        return NO;
    }
}
