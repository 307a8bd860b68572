/*
 * Per-business switch listener that turns component JSON into an on/off status using AB-test
 * switches. refreshSwitchStatus reads the component name and bundle id, stores each one's switch
 * in switchStates, and sets switchStatus to 0 when either is on and to 1 otherwise.
 */
package com.baidu.searchbox.reactnative;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.rn.ability.OnRNSwitchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RNSwitchStatusListener implements OnRNSwitchListener {

    /**
     * Stays -1 until the first successful refresh; RNSwitchManager.shouldUseRn treats it as off.
     */
    private int switchStatus = -1;// 默认-1，不支持RN
    private Map<String, Boolean> switchStates = new HashMap<>();

    @Override
    public int getSwitchStatus() {
        return switchStatus;
    }

    @Override
    public void refreshSwitchStatus(String component) {
        try {
            JSONObject jsonObj = new JSONObject(component);
            String compName = jsonObj.optString("rn_component_name");
            String bundleId = jsonObj.optString("rn_bundle_id");

            // SkinCenter is looked up under the AB key skincenter_RN instead.
            if (TextUtils.equals(compName, "SkinCenter")) {
                compName = "skincenter_RN";
            }
            // ab组件名称
            if (!TextUtils.isEmpty(compName)) {
                updateSwitchState(compName);
            }
            if (!TextUtils.isEmpty(bundleId)) {
                updateSwitchState(bundleId);
            }
            // 更新当前组件开关状态：0 打开，1 关闭
            if (isSwitchOn(compName) || isSwitchOn(bundleId)) {
                switchStatus = 0;
            } else {
                switchStatus = 1;
            }

        } catch (JSONException e) {
            // On malformed JSON the previous status is kept.
            e.printStackTrace();
        }
    }

    public boolean isSwitchOn(String tabId) {
        if (switchStates != null && switchStates.containsKey(tabId)) {
            return switchStates.get(tabId);
        }
        return false;
    }

    public void updateSwitchState(String compName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // ab请求参数列表
            List<String> abKeyList = new ArrayList<String>();
            abKeyList.add(compName);
            // 请求ab
            ABTestManager.getInstance().requestSwitches(abKeyList);
            // Reads the switch right after requesting it, with false when no value is known;
            // MyAttention and VideoHome are forced on regardless, and devices below Android 4.4
            // always store off.
            boolean oldSwitchStatus = ABTestManager.getInstance().getSwitch(compName, false);
            boolean switchStatus = oldSwitchStatus;
            if (TextUtils.equals(compName, "MyAttention") ||
                    TextUtils.equals(compName, "VideoHome")) {
                // 设置RN开关默认打开
                switchStatus = true;
            }
            // ab返回结果更新开关状态
            switchStates.put(compName, switchStatus);
        } else {
            switchStates.put(compName, false);
        }
    }

}
