/*
 * Stores the member center entrance switch, its version and a command string through
 * UpdateRequest. It also builds a JSON entry whose intent opens PrivilegeCenterActivity on a given
 * start URL. saveSwitch always writes the switch but overwrites the version and command only when
 * given non-empty values. getSwitchVersion returns "0" until a version has been saved.
 */
package com.baidu.searchbox.privilege;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.UpdateRequest;

/**
 * 入口开关逻辑
 *
 */
public final class PrivilegeSwitchConfig {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    /**
     * Built once when the class is initialized, which needs AppRuntime's application context to
     * exist at that point.
     */
    private static String privilegeEntryJson = buildEntryJson("http://vip.example/?action=index"); // 特权的入口Json

    /**
     * 保存配置
     *
     * @param context
     * @param version 开关版本号, 为空则不保存
     * @param isEnable 开关
     * @param burial 命令数据, 为空则保持原值
     */
    public static void saveSwitch(Context context, String version, boolean isEnable, String burial) {
        // A null context saves nothing at all, not even the switch.
        if (context != null) {
            if (!TextUtils.isEmpty(version)) {
                // 1.save version
                UpdateRequest.putString(context, "my_privilege_switch_version", version);
            }
            // 2.save switch :
            UpdateRequest.putBoolean(context, "my_privilege_switch", isEnable);
            // 3.save burial如果没有此参数  保持原先的值
            if (!TextUtils.isEmpty(burial)) {
                // The command is overwritten only by a non-empty value, so a missing or empty one
                // keeps the earlier command.
                UpdateRequest.putString(context, "my_privilege_command", burial);
            }
        }
    }

    /**
     * 开关版本号
     */
    public static String getSwitchVersion(Context context) {
        return UpdateRequest.getString(context, "my_privilege_switch_version", "0");
    }

    private static String buildEntryJson(String url) {
        // An explicit intent to PrivilegeCenterActivity that carries the start URL and the append
        // flag as extras.
        Intent privilegeIntent = new Intent();
        privilegeIntent.setClass(AppRuntime.getAppContext(), PrivilegeCenterActivity.class);
        privilegeIntent.putExtra("bdsb_light_start_url", url);
        privilegeIntent.putExtra("bdsb_append_param", true);

        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"intent\":\"");
        // URI_INTENT_SCHEME turns the intent, with its component and extras, into an "intent:" URI
        // string. That string is inserted between the quotes exactly as returned.
        builder.append(privilegeIntent.toUri(Intent.URI_INTENT_SCHEME));
        builder.append("\",");
        builder.append("\"class\":\"\",");
        builder.append("\"min_v\":\"16783629\",");
        // The result has the form {"intent":"<uri>","class":"","min_v":"16783629","mode":"0"}.
        builder.append("\"mode\":" + "\"0\"}");
        String privilegeEntryJson = builder.toString();
        return privilegeEntryJson;
    }
}
