/*
 * Reports switch status 1 until refreshSwitchStatus sets it to 1 when MiscUtils.isNuomiNative() is
 * true and 0 otherwise; the string argument is not used.
 */
package com.baidu.bainuosdk.nuomi;

import com.baidu.bainuosdk.local.util.MiscUtils;
import com.baidu.searchbox.rn.ability.OnRNSwitchListener;

public class SwitchStatusListener implements OnRNSwitchListener {
    int switchStatus = 1;
    @Override
    public int getSwitchStatus() {
        return switchStatus;
    }

    @Override
    public void refreshSwitchStatus(String s) {
        switchStatus = MiscUtils.isNuomiNative() ? 1 : 0;
    }
}
