/*
 * Lets a caller push RN switch options and read RN's current level.
 */
package com.baidu.searchbox.rn.ability;

public interface OnRNSwitchListener {

    /**
     * 刷新rn的switcher的相关信息
     */
    void refreshSwitchStatus(String optionMap);

    /**
     * 获取当前RN处于什么档位
     */
    int getSwitchStatus();
}
