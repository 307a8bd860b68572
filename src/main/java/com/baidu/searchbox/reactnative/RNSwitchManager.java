/*
 * Process-wide registry of per-business RN switch listeners plus two global flags, the single-mode
 * switch and the RN active status. registerDefaultListeners fills the registry from fixed business
 * names and from names saved earlier by saveSwitchComponent; dispatchSwitchStatus then lets a
 * listener refresh its status from component JSON, and shouldUseRn reads that status and applies a
 * debug override from SharedPreferences. A listener must be registered and refreshed before
 * shouldUseRn can return true without the override.
 */
package com.baidu.searchbox.reactnative;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.bainuosdk.nuomi.SwitchStatusListener;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.rn.ability.OnRNSwitchListener;
import com.baidu.searchbox.util.PreferenceUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * RN开关管理类，管理RN SingleMode开关以及各业务的RN开关；
 */
public class RNSwitchManager {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static RNSwitchManager instance;
    /**
     * Defaults to on; RNSearchBoxUtility.isSingleModeSupported combines it with a version check.
     */
    private boolean switchEnabled = true;
    private boolean rnActiveStatus = false;
    /**
     * Keyed by business name; the first listener registered for a name is kept and later ones are
     * ignored.
     */
    private Map<String, OnRNSwitchListener> listeners = new HashMap<String, OnRNSwitchListener>();

    private RNSwitchManager() { }

    public synchronized static RNSwitchManager getInstance() {
        if (null == instance) {
            instance = new RNSwitchManager();
        }
        return instance;
    }

    public void setSwitchEnabled(boolean turnOnSwitch) {
        switchEnabled = turnOnSwitch;
    }

    public boolean isSwitchEnabled() {
        return switchEnabled;
    }

    public void setRnActiveStatus(boolean active) {
        if (DEBUG) {
            Log.d("RNSwitchManager", "update the rn active status: " +  active);
        }
        rnActiveStatus = active;
    }

    public boolean isRnActiveStatus() {
        return rnActiveStatus;
    }

    public void registerDefaultListeners() {
        // 我的关注
        registerListener("MyAttention", new RNSwitchStatusListener());
        registerListener("BaiNuoSdk", new SwitchStatusListener());

        // 视频tab
        registerListener("VideoHome", new RNSwitchStatusListener());

        // 推荐tab
        registerListener("box.rnplugin.feedtab", new RNSwitchStatusListener());

        registerListener("box.rnplugin.aggregationpage", new RNSwitchStatusListener());

        // Names persisted by saveSwitchComponent each get their own RNSwitchStatusListener; names
        // already registered above keep their existing listener.
        Set<String> set = new HashSet<>();
        Set<String> switchSet = PreferenceUtils.getSharedPreferences("debug_rn_sp")
                .getStringSet("ab_switch_set_sp", set);
        if (!switchSet.isEmpty()) {
            Iterator<String> iterator = switchSet.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    registerListener(iterator.next(), new RNSwitchStatusListener());
                }
            }
        }
    }

    public void saveSwitchComponent( String componentName) {
        Set<String> set = new HashSet<>();
        // 复制一份，SharedPreferences返回的集合不能直接修改
        Set<String> switchSet = new HashSet<>(PreferenceUtils.getSharedPreferences("debug_rn_sp")
                .getStringSet("ab_switch_set_sp", set));
        // Writes only when the name is new, so repeated saves of the same name cost just one read.
        if (!switchSet.contains(componentName)) {
            switchSet.add(componentName);
            PreferenceUtils.getSharedPreferences("debug_rn_sp")
                    .edit().putStringSet("ab_switch_set_sp", switchSet).commit();
        }
    }

    private void registerListener(String bussName, OnRNSwitchListener listener) {
        // Empty names and null listeners are dropped silently.
        if (!TextUtils.isEmpty(bussName) && listener != null) {
            if (!listeners.containsKey(bussName)) {
                listeners.put(bussName, listener);
            }
        }
    }

    /**
     * 刷新指定业务的开关状态；
     *
     * @param bussName 业务开关名称
     * @param component 组件信息
     */
    public void dispatchSwitchStatus(String bussName, String component) {
        OnRNSwitchListener listener = getListener(bussName);
        // Unregistered names are ignored, so nothing is refreshed for them.
        if (listener != null) {
            listener.refreshSwitchStatus(component);
        }
    }

    private OnRNSwitchListener getListener(String bussName) {
        // Empty names return null so callers treat them as unregistered.
        if (TextUtils.isEmpty(bussName)) {
            return null;
        }

        return listeners.get(bussName);
    }

    /**
     * 检查是否需要走 RN 逻辑
     */
    public boolean shouldUseRn(String bussName) {
        boolean shouldUseRn = false;
        OnRNSwitchListener listener = getListener(bussName);
        if (listener != null) {
            // Status 0 means on; 1, the initial -1 of RNSwitchStatusListener or any other value
            // means off, as does having no listener at all.
            switch (listener.getSwitchStatus()) {
                case 0:
                    shouldUseRn = true;
                    break;
                case 1:
                    shouldUseRn = false;
                    break;
                default:
                    shouldUseRn = false;
                    break;
            }
        }
        // The debug key overrides the listener result: 1 forces RN on, 2 forces it off, and 0 or
        // any other value keeps it; e.g. listener status 1 with key 1 returns true.
        int debugRnAbKey = PreferenceUtils
                .getSharedPreferences("debug_rn_sp").getInt("debug_rn_ab_key", 0);
        switch (debugRnAbKey) {
            case 1:
                shouldUseRn = true;
                break;
            case 2:
                shouldUseRn = false;
                break;
            case 0:
            default:
                break;
        }
        if (DEBUG) {
            Log.d("BundleManager", "业务组件: " + bussName + " 当前RN状态开关：" + shouldUseRn);
        }
        return shouldUseRn;
    }

}
