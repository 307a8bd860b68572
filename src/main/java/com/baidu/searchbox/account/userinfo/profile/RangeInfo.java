/*
 * Holds a minimum and a maximum integer bound in public fields.
 */
package com.baidu.searchbox.account.userinfo.profile;

/**
 * 范围信息值类
 *
 */

public class RangeInfo {
    public int minValue;
    public int maxValue;

    public RangeInfo() {

    }
}
